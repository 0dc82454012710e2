package app.res;

/**
 * Colour resource IDs, taken from the generated R values of res/values/colors.xml.
 */
public final class ColorIds {
  /**
   * Values come from com.jili.game.R, so this must build against that app's resources.
   */
  public static final int revechatsdk_colorPrimary = com.jili.game.R.color.revechatsdk_colorPrimary;
  public static final int revechatsdk_colorPrimaryDark = com.jili.game.R.color.revechatsdk_colorPrimaryDark;
}
