package app.session;

import app.chat.status.YesNo;

/**
 * A single shared instance holds the agent's details for the whole process. Fields start null
 * except state.
 */
public enum ChatPreferences {
  INSTANCE;

  private String agentId;
  private String agentName;
  private String agentPictureUrl;
  private YesNo state;

  ChatPreferences() {
    // State starts as NO until setState is called. A later null passed in is kept as is.
    state = YesNo.NO;
  }

  public void setState(YesNo state) {
    this.state = state;
  }

  public void setAgentId(String agentId) {
    this.agentId = agentId;
  }

  public void setAgentName(String agentName) {
    this.agentName = agentName;
  }

  public void setAgentPictureUrl(String agentPictureUrl) {
    this.agentPictureUrl = agentPictureUrl;
  }

  public String getAgentId() {
    return agentId;
  }

  public String getAgentName() {
    return agentName;
  }

  public YesNo getState() {
    return state;
  }
}
