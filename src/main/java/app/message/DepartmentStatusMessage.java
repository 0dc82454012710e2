/*
 * Decoded JSON that reports department status: a list of department ids, a boolean status flag,
 * and the fields to, type, account and status, declared here directly rather than inherited from
 * BaseMessage. Only the id list has a getter, and toString prints every field.
 */
package app.message;

import com.google.gson.annotations.SerializedName;
import java.util.Arrays;

public class DepartmentStatusMessage {

  /**
   * Numeric department ids, or null when the key is missing, in which case Arrays.toString prints
   * null.
   */
  @SerializedName("dept_list")
  private long[] deptList;

  @SerializedName("dept_status")
  private boolean deptStatus;

  @SerializedName("to")
  private String to;

  @SerializedName("type")
  private int type;

  @SerializedName("account")
  private String account;

  @SerializedName("status")
  private String status;

  public DepartmentStatusMessage() {
  }

  public long[] getDeptList() {
    return this.deptList;
  }

  public String toString() {
    return "DepartmentStatusMessage{" +
        "dept_list=" + Arrays.toString(this.deptList) +
        ", dept_status=" + this.deptStatus +
        ", to='" + this.to + '\'' +
        ", type=" + this.type +
        ", account='" + this.account + '\'' +
        ", status='" + this.status + '\'' +
        '}';
  }

}
