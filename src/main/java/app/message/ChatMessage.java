/*
 * Chat message used in both directions: setters fill body, refer and the two int codes for
 * sending, and getters read body, timestamp and aname from decoded JSON.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public class ChatMessage extends BaseMessage {

  /**
   * Declared as Object, so Gson writes whatever runtime value is set, and on decoding produces
   * generic JSON values such as a String, a Map or a List.
   */
  @SerializedName("body")
  private Object body;

  @SerializedName("timestamp")
  private String timestamp;

  @SerializedName("refer")
  private String refer;

  @SerializedName("ttype")
  private int ttype;

  @SerializedName("ftype")
  private int ftype;

  @SerializedName("aname")
  private String aname;

  public void setBody(Object body) {
    this.body = body;
  }

  public void setFtype(int ftype) {
    this.ftype = ftype;
  }

  public String getAname() {
    return this.aname;
  }

  public void setTtype(int ttype) {
    this.ttype = ttype;
  }

  public void setRefer(String refer) {
    this.refer = refer;
  }

  public Object getBody() {
    return this.body;
  }

  public String getTimestamp() {
    return this.timestamp;
  }

}
