/*
 * Outgoing lead-capture message that adds a subType code and the visitor's email, name, phone,
 * referral and vsid to the BaseMessage envelope. It has setters and no getters of its own.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public class LeadMessage extends BaseMessage {

  /**
   * Because this is an int, it is sent as 0 when never set.
   */
  @SerializedName("subType")
  private int subType;

  @SerializedName("email")
  private String email;

  @SerializedName("name")
  private String name;

  @SerializedName("phone")
  private String phone;

  @SerializedName("referral")
  private String referral;

  @SerializedName("vsid")
  private String vsid;

  public void setSubType(int subType) {
    this.subType = subType;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setReferral(String referral) {
    this.referral = referral;
  }

  public void setVsid(String vsid) {
    this.vsid = vsid;
  }

}
