/*
 * Enum singleton that keeps one process-wide ClientConfig, which each call to setClient replaces.
 */
package app.client;

import app.message.ClientConfig;

public enum ClientHolder {

  INSTANCE;
  private ClientConfig client;

  public void setClient(ClientConfig client) {
    this.client = client;
  }

}
