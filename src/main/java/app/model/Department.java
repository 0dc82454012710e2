package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One department from the department list: its id, its name and whether it is online.
 */
public class Department {

  /**
   * Each JSON key matches its field name except "status".
   */
  @SerializedName("id")
  private long id;

  @SerializedName("name")
  private String name;

  /**
   * The JSON "status" boolean is exposed as enabled.
   */
  @SerializedName("status")
  private boolean enabled;

  /**
   * The department id, the key the department status message refers to.
   */
  public long getId() {
    return id;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public String getName() {
    return name;
  }
}
