/*
 * Decoded widget settings: video, screen-sharing and voice flags, an average queue time and a
 * queue message. The three flags are held as strings, not booleans. The getter names drop the is
 * prefix, and getQueueMessage reads the q_msg key.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public class WidgetAttributeMessage {

  @SerializedName("is_video_enabled")
  private String isVideoEnabled;

  @SerializedName("is_screen_sharing_enabled")
  private String isScreenSharingEnabled;

  @SerializedName("is_voice_enabled")
  private String isVoiceEnabled;

  /**
   * Stays 0 when the key is missing from the JSON.
   */
  @SerializedName("avg_queue_time")
  private int avgQueueTime;

  @SerializedName("q_msg")
  private String qMsg;

  public int getAvgQueueTime() {
    return this.avgQueueTime;
  }

  public String getScreenSharingEnabled() {
    return this.isScreenSharingEnabled;
  }

  public String getVideoEnabled() {
    return this.isVideoEnabled;
  }

  public String getVoiceEnabled() {
    return this.isVoiceEnabled;
  }

  public String getQueueMessage() {
    return this.qMsg;
  }

  /**
   * Prints only the video and voice flags, leaving out screen sharing, the queue time and the
   * queue message.
   */
  public String toString() {
    return "WidgetAttributeMessage{" +
        "is_video_enabled='" + this.isVideoEnabled + '\'' +
        ", is_voice_enabled='" + this.isVoiceEnabled + '\'' +
        '}';
  }

}
