/*
 * Outgoing acknowledgement message that adds a tab id and an ack flag to the shared BaseMessage
 * fields, written under the JSON keys tab_id and ack.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public class AckMessage extends BaseMessage {

  @SerializedName("tab_id")
  private String tabId;

  @SerializedName("ack")
  private boolean ack;

  public AckMessage() {
    super();
  }

  public void setAck(boolean ack) {
    this.ack = ack;
  }

  public void setTabId(String tabId) {
    this.tabId = tabId;
  }

}
