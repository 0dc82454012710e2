/*
 * Gives drawable names integer identifiers as compile-time constant public static final int
 * fields. The values rise by one in declaration order from 2131558401 to 2131558414, with no gaps
 * or repeats. Classes compiled against these constants copy the numbers, so changing one requires
 * recompiling those classes.
 */
package app.res;

public final class DrawableIds {
  public static final int ic_launcher = 2131558401;

  public static final int revechatsdk_btn_accept_video_call_normal = 2131558402;

  public static final int revechatsdk_btn_accept_voice_call_normal = 2131558403;

  public static final int revechatsdk_btn_end_call_normal = 2131558404;

  public static final int revechatsdk_conversation_background = 2131558405;

  public static final int revechatsdk_dummy_agent = 2131558406;

  public static final int revechatsdk_dummy_caller = 2131558407;

  public static final int revechatsdk_dummy_profile_pic = 2131558408;

  public static final int revechatsdk_dummy_user = 2131558409;

  public static final int revechatsdk_loudspeaker_off = 2131558410;

  public static final int revechatsdk_loudspeaker_on = 2131558411;

  public static final int revechatsdk_mute_off = 2131558412;

  public static final int revechatsdk_mute_on = 2131558413;

  public static final int splash_screen = 2131558414;
}
