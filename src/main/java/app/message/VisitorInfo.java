/*
 * Decoded JSON that holds one visitor id, read from the hyphenated key visitor-id.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public class VisitorInfo {

  @SerializedName("visitor-id")
  private String visitorId;

  public String getVisitorId() {
    return this.visitorId;
  }

}
