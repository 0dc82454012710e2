/*
 * Outgoing description of the client device and page: OS, referral, hostname, URL, vsid, tab id,
 * name, device id and user agent, each set one at a time before sending. Two fields, browser and
 * isRTC, have preset values and no setters, so every instance sends those values. String fields
 * left unset stay null and are omitted from the JSON under Gson defaults.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public class ClientInfoMessage extends BaseMessage {

  @SerializedName("os")
  private String os;

  @SerializedName("referral")
  private String referral;

  @SerializedName("hostname")
  private String hostname;

  @SerializedName("url")
  private String url;

  @SerializedName("vsid")
  private String vsid;

  @SerializedName("tab_id")
  private String tabId;

  @SerializedName("name")
  private String name;

  @SerializedName("device-id")
  private String deviceId;

  @SerializedName("userAgent")
  private String userAgent;

  /**
   * The literal ANDROID_SDK is sent for every instance, because nothing here changes it.
   */
  @SerializedName("browser")
  private String browser = "ANDROID_SDK";

  @SerializedName("isRTC")
  private boolean rtc = true;

  /**
   * This constructor is empty, but the field initializers above still run, so browser and rtc keep
   * their preset values.
   */
  public ClientInfoMessage() {

  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setHostname(String hostname) {
    this.hostname = hostname;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOs(String os) {
    this.os = os;
  }

  public void setReferral(String referral) {
    this.referral = referral;
  }

  public void setTabId(String tabId) {
    this.tabId = tabId;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }

  public void setVsid(String vsid) {
    this.vsid = vsid;
  }

}
