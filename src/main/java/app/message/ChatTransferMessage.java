/*
 * Incoming message decoded from JSON that carries a chat transfer value and a name, read through
 * getters, along with the inherited BaseMessage fields.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public class ChatTransferMessage extends BaseMessage {

  @SerializedName("chatTransfer")
  private String chatTransfer;

  @SerializedName("name")
  private String name;

  public ChatTransferMessage() {
    super();
  }

  public String getName() {
    return this.name;
  }

  public String getChatTransfer() {
    return this.chatTransfer;
  }

}
