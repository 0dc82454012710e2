/*
 * Envelope that nests a whole ChatStartMessage as a JSON object under the key stanza.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public class StanzaMessage extends BaseMessage {

  @SerializedName("stanza")
  private ChatStartMessage stanza;

  public void setStanza(ChatStartMessage stanza) {
    this.stanza = stanza;
  }

}
