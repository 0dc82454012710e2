/*
 * Read-only record decoded from JSON that describes a chat session: session id, display name,
 * profile picture URL, sender and queue number. It does not extend BaseMessage, so it carries no
 * type or account fields.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public class ChatSessionInfo {

  @SerializedName("chatSession")
  private String chatSession;

  @SerializedName("name")
  private String name;

  @SerializedName("profilePictureUrl")
  private String profilePictureUrl;

  @SerializedName("from")
  private String from;

  /**
   * Stays 0 when the queue key is missing.
   */
  @SerializedName("queue")
  private int queue;

  public String getChatSession() {
    return this.chatSession;
  }

  public String getFrom() {
    return this.from;
  }

  public String getName() {
    return this.name;
  }

  public String getProfilePictureUrl() {
    return this.profilePictureUrl;
  }

  public int getQueue() {
    return this.queue;
  }

}
