/*
 * Outgoing message that pairs a method string with a value string inside the BaseMessage envelope.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public class MethodValueMessage extends BaseMessage {

  @SerializedName("method")
  private String method;

  @SerializedName("value")
  private String value;

  public void setMethod(String method) {
    this.method = method;
  }

  public void setValue(String value) {
    this.value = value;
  }

}
