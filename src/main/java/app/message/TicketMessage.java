/*
 * Outgoing ticket that adds vsid, name, phone, sub, body and email to the BaseMessage envelope.
 * These fields are filled through setters and have no getters here.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public class TicketMessage extends BaseMessage {

  @SerializedName("vsid")
  private String vsid;

  @SerializedName("name")
  private String name;

  @SerializedName("phone")
  private String phone;

  @SerializedName("sub")
  private String sub;

  /**
   * A plain String here, unlike the Object body in ChatMessage.
   */
  @SerializedName("body")
  private String body;

  @SerializedName("email")
  private String email;

  public void setBody(String body) {
    this.body = body;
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

  public void setSub(String sub) {
    this.sub = sub;
  }

  public void setVsid(String vsid) {
    this.vsid = vsid;
  }

}
