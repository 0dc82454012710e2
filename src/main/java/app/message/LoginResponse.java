/*
 * Decoded reply to a login that carries a response code, sender, type and pkgid. Getters cover
 * every field except type, and toString prints all four.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

  @SerializedName("response")
  private int response;

  public String getFrom() {

    return from;
  }

  public int getPkgid() {
    return pkgid;
  }

  public int getResponse() {
    return response;
  }

  @SerializedName("from")
  private String from;

  @SerializedName("type")
  private int type;

  @SerializedName("pkgid")
  private int pkgid;

  @Override
  public String toString() {
    return "LoginResponse " +
        "[response = " + response +
        ", from = " + from +
        ", type = " + type +
        ", pkgid = " + pkgid +
        "]";
  }
}
