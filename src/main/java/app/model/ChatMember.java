/*
 * Holds a member's name and online flag, both fixed at construction since no setters exist.
 */
package app.model;

public class ChatMember {
  private String name;
  private boolean online;
  public ChatMember(String name, boolean online) {
    this.name = name;
    this.online = online;
  }

  public String getName() {
    return name;
  }

  public boolean isOnline() {
    return online;
  }
}
