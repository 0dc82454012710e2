/*
 * Decoded JSON record of a session, with its session id, name and sender read through getters. It
 * does not extend BaseMessage.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public class SessionInfo {

  @SerializedName("session")
  private String session;

  @SerializedName("name")
  private String name;

  @SerializedName("from")
  private String from;

  public String getFrom() {
    return this.from;
  }

  public String getName() {
    return this.name;
  }

  public String getSession() {
    return this.session;
  }

}
