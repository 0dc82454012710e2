/*
 * Decoded JSON that holds an array of Department entries under the key departments, and toString
 * prints them through Arrays.toString.
 */
package app.message;

import app.model.Department;
import com.google.gson.annotations.SerializedName;
import java.util.Arrays;

public class DepartmentListMessage {

  @SerializedName("departments")
  private Department[] departments;

  /**
   * Returns the stored array itself, or null when the key was missing from the JSON.
   */
  public Department[] getDepartments() {
    return this.departments;
  }

  public String toString() {
    return "DepartmentListMessage{" +
        "departments=" + Arrays.toString(this.departments) +
        '}';
  }

}
