/*
 * Read-only message decoded from JSON that carries an agent status, a general status and a queue
 * number on top of the BaseMessage fields.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public class AgentStatusMessage extends BaseMessage {

  @SerializedName("agentStatus")
  private String agentStatus;

  @SerializedName("status")
  private String status;

  /**
   * Stays 0 when the queue key is missing from the JSON.
   */
  @SerializedName("queue")
  private int queue;

  public String getAgentStatus() {
    return this.agentStatus;
  }

  public int getQueue() {
    return this.queue;
  }

  public String getStatus() {
    return this.status;
  }

}
