package app.res;

/**
 * Drawable resource IDs (res/drawable*), taken from the generated R values. The images in
 * DrawableIds are mipmaps and are listed there instead.
 */
public final class DrawableResources {
  /**
   * Each constant mirrors the R field of the same name. A drawable renamed or removed under
   * res/drawable must change here too, or this class won't compile.
   */
  public static final int active_green = com.jili.game.R.drawable.active_green;
  public static final int ic_screen_share = com.jili.game.R.drawable.ic_screen_share;
  public static final int offline_grey = com.jili.game.R.drawable.offline_grey;
  public static final int revechatsdk_document = com.jili.game.R.drawable.revechatsdk_document;
  public static final int revechatsdk_ic_support_img_missing = com.jili.game.R.drawable.revechatsdk_ic_support_img_missing;
  public static final int revechatsdk_ic_type_doc = com.jili.game.R.drawable.revechatsdk_ic_type_doc;
  public static final int revechatsdk_ic_type_pdf = com.jili.game.R.drawable.revechatsdk_ic_type_pdf;
  public static final int revechatsdk_ic_type_txt = com.jili.game.R.drawable.revechatsdk_ic_type_txt;
  public static final int revechatsdk_notification_icon = com.jili.game.R.drawable.revechatsdk_notification_icon;
}
