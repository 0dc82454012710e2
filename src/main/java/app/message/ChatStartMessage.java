/*
 * Outgoing message that opens a chat. On top of the BaseMessage envelope it carries the tab id,
 * chat type, name, session id, an optional nested PreChatForm and an optional department id.
 * StanzaMessage also wraps it as its stanza payload.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public class ChatStartMessage extends BaseMessage {

  @SerializedName("tab_id")
  private String tabId;

  @SerializedName("chatType")
  private int chatType;

  @SerializedName("name")
  private String name;

  @SerializedName("chatSession")
  private String chatSession;

  /**
   * Written as a nested JSON object under this hyphenated key, and left out when null under Gson
   * defaults.
   */
  @SerializedName("pre-chat-form-information")
  private PreChatForm preChatForm;

  /**
   * Id of the chosen department; null (left out) when none was chosen.
   */
  @SerializedName("dept_id")
  private Long department;

  public ChatStartMessage() {
    super();
  }

  public void setPreChatForm(PreChatForm preChatForm) {

    this.preChatForm = preChatForm;
  }

  public void setChatType(int chatType) {

    this.chatType = chatType;
  }

  public void setChatSession(String chatSession) {

    this.chatSession = chatSession;
  }

  public void setName(String name) {

    this.name = name;
  }

  public void setTabId(String tabId) {

    this.tabId = tabId;
  }

  public void setDepartment(Long department) {
    this.department = department;
  }

}
