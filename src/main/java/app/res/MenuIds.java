/*
 * Holds three compile-time constant menu identifiers, 2131492864 through 2131492866, consecutive
 * in declaration order.
 */
package app.res;

public final class MenuIds {
  public static final int revechatsdk_menu_chat = 2131492864;

  public static final int revechatsdk_menu_clear = 2131492865;

  public static final int revechatsdk_menu_close = 2131492866;
}
