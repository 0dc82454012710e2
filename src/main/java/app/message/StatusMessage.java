/*
 * Status message used in both directions: setters fill the tab id and status for sending, and
 * getStatus reads the status back from decoded JSON, alongside the BaseMessage envelope.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public class StatusMessage extends BaseMessage {

  @SerializedName("tab_id")
  private String tabId;

  @SerializedName("status")
  private String status;

  public StatusMessage() {
    super();
  }

  public String getStatus() {
    return this.status;
  }

  public void setStatus(String status) {

    this.status = status;
  }

  public void setTabId(String tabId) {

    this.tabId = tabId;
  }

}
