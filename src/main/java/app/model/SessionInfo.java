package app.model;

public class SessionInfo {
  /**
   * Throws NullPointerException on every call, so callers get no value back.
   */
  public long getTimeout() {
    throw null;
  }

  public void setEnabled(boolean enabled) {
    throw null;
  }

  public String getLabel() {
    throw null;
  }
}
