/*
 * Common envelope for most message types, holding the type and userType codes, account, sender and
 * recipient under the JSON keys type, userType, account, from and to. Subclasses add their own
 * fields, and Gson writes inherited and subclass fields into the same JSON object.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public class BaseMessage {

  /**
   * The int fields default to 0, so a type that is never set is still sent, as 0.
   */
  @SerializedName("type")
  private int type;

  @SerializedName("userType")
  private int userType;

  @SerializedName("account")
  private String account;

  @SerializedName("from")
  private String from;

  @SerializedName("to")
  private String to;

  public String getFrom() {
    return this.from;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public String getTo() {
    return this.to;
  }

  public void setUserType(int userType) {
    this.userType = userType;
  }

  public void setFrom(String from) {
    this.from = from;
  }

  public int getType() {
    return this.type;
  }

  public void setTo(String to) {
    this.to = to;
  }

}
