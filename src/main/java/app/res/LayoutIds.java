/*
 * Copies each generated R.layout value into a constant named exactly like its layout file. Code
 * can then refer to a layout through LayoutIds instead of the generated class. Renaming or
 * deleting a file in res/layout removes its R field and stops this class from compiling. A layout
 * added there is only reachable through LayoutIds once a line is added here.
 */
package app.res;

/**
 * Layout resource IDs. Each one is the generated R value of the layout file of that name in
 * res/layout, so it always matches the built resource table.
 */
public final class LayoutIds {
  /**
   * The entries are in alphabetical order of the file names, so a new layout has a single obvious
   * place in the list; this first one is the only name without the revechatsdk_ prefix.
   */
  public static final int dept_spinner = com.jili.game.R.layout.dept_spinner;
  public static final int revechatsdk_activity_chat = com.jili.game.R.layout.revechatsdk_activity_chat;
  public static final int revechatsdk_activity_file_picker = com.jili.game.R.layout.revechatsdk_activity_file_picker;
  public static final int revechatsdk_activity_send_log = com.jili.game.R.layout.revechatsdk_activity_send_log;
  public static final int revechatsdk_dialog_confirmation = com.jili.game.R.layout.revechatsdk_dialog_confirmation;
  public static final int revechatsdk_fragment_call_receiver = com.jili.game.R.layout.revechatsdk_fragment_call_receiver;
  public static final int revechatsdk_fragment_chat = com.jili.game.R.layout.revechatsdk_fragment_chat;
  public static final int revechatsdk_fragment_dept = com.jili.game.R.layout.revechatsdk_fragment_dept;
  public static final int revechatsdk_fragment_image_view = com.jili.game.R.layout.revechatsdk_fragment_image_view;
  public static final int revechatsdk_fragment_offline_msg = com.jili.game.R.layout.revechatsdk_fragment_offline_msg;
  public static final int revechatsdk_fragment_rating_bar = com.jili.game.R.layout.revechatsdk_fragment_rating_bar;
  public static final int revechatsdk_fragment_screen_sharing = com.jili.game.R.layout.revechatsdk_fragment_screen_sharing;
  public static final int revechatsdk_fragment_start = com.jili.game.R.layout.revechatsdk_fragment_start;
  public static final int revechatsdk_fragment_video_call = com.jili.game.R.layout.revechatsdk_fragment_video_call;
  public static final int revechatsdk_fragment_voice_call = com.jili.game.R.layout.revechatsdk_fragment_voice_call;
  /**
   * From here every entry uses the row_ prefix; the _message and _receive variants of doc and
   * image are separate layout files and need separate constants.
   */
  public static final int revechatsdk_row_chat_agent_status = com.jili.game.R.layout.revechatsdk_row_chat_agent_status;
  public static final int revechatsdk_row_chat_doc_message = com.jili.game.R.layout.revechatsdk_row_chat_doc_message;
  public static final int revechatsdk_row_chat_doc_receive = com.jili.game.R.layout.revechatsdk_row_chat_doc_receive;
  public static final int revechatsdk_row_chat_image_message = com.jili.game.R.layout.revechatsdk_row_chat_image_message;
  public static final int revechatsdk_row_chat_image_receive = com.jili.game.R.layout.revechatsdk_row_chat_image_receive;
  public static final int revechatsdk_row_chat_incoming_message = com.jili.game.R.layout.revechatsdk_row_chat_incoming_message;
  public static final int revechatsdk_row_chat_location_message = com.jili.game.R.layout.revechatsdk_row_chat_location_message;
  public static final int revechatsdk_row_chat_outgoing_message = com.jili.game.R.layout.revechatsdk_row_chat_outgoing_message;
  public static final int revechatsdk_row_chat_re_incoming_message = com.jili.game.R.layout.revechatsdk_row_chat_re_incoming_message;
  public static final int revechatsdk_row_chat_re_outgoing_message = com.jili.game.R.layout.revechatsdk_row_chat_re_outgoing_message;
  public static final int revechatsdk_row_chat_typing_notification = com.jili.game.R.layout.revechatsdk_row_chat_typing_notification;
  public static final int revechatsdk_row_document_view = com.jili.game.R.layout.revechatsdk_row_document_view;
}
