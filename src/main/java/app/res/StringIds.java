/*
 * Gives each string resource a name bound to a fixed int, one public static final field per
 * resource, with no methods or state. Values rise strictly from the first field to the last, so no
 * two names share an id and any two of them can sit in one switch as case labels. Each initializer
 * is a literal, which makes every field a compile-time constant that Java copies into the classes
 * reading it; a value changed here reaches those classes only once they are recompiled.
 */
package app.res;

/**
 * Ids of the string resources.
 */
public final class StringIds {
  /**
   * Ordering by name and ordering by value agree across the whole class: comparing names character
   * by character, with the underscore sorting before letters, gives the same sequence as the ids.
   * For example, abc_action_mode_done at 2131623939 comes before abc_activity_chooser_view_see_all
   * at 2131623940 because 'o' precedes 'v' after the shared "abc_acti".
   */
  public static final int abc_action_bar_home_description=2131623936;
  /**
   * From here through abc_toolbar_collapse_description the ids climb by exactly one per field, 27
   * fields spanning 2131623936 to 2131623962, so this one is the first value plus 1.
   */
  public static final int abc_action_bar_up_description=2131623937;
  public static final int abc_action_menu_overflow_description=2131623938;
  public static final int abc_action_mode_done=2131623939;
  public static final int abc_activity_chooser_view_see_all=2131623940;
  public static final int abc_activitychooserview_choose_application=2131623941;
  public static final int abc_capital_off=2131623942;
  /**
   * Sits one above abc_capital_off, 2131623942 to 2131623943, because 'f' sorts before 'n' in the
   * name order the values follow.
   */
  public static final int abc_capital_on=2131623943;
  public static final int abc_menu_alt_shortcut_label=2131623944;
  public static final int abc_menu_ctrl_shortcut_label=2131623945;
  public static final int abc_menu_delete_shortcut_label=2131623946;
  public static final int abc_menu_enter_shortcut_label=2131623947;
  public static final int abc_menu_function_shortcut_label=2131623948;
  public static final int abc_menu_meta_shortcut_label=2131623949;
  public static final int abc_menu_shift_shortcut_label=2131623950;
  public static final int abc_menu_space_shortcut_label=2131623951;
  public static final int abc_menu_sym_shortcut_label=2131623952;
  public static final int abc_prepend_shortcut_label=2131623953;
  public static final int abc_search_hint=2131623954;
  public static final int abc_searchview_description_clear=2131623955;
  public static final int abc_searchview_description_query=2131623956;
  public static final int abc_searchview_description_search=2131623957;
  public static final int abc_searchview_description_submit=2131623958;
  public static final int abc_searchview_description_voice=2131623959;
  public static final int abc_shareactionprovider_share_with=2131623960;
  public static final int abc_shareactionprovider_share_with_application=2131623961;
  public static final int abc_toolbar_collapse_description=2131623962;
  /**
   * The first run breaks here: 2131623969 minus 2131623962 is 7, so the six ints between them
   * belong to no field in this class, and ascending order still holds across the gap.
   */
  public static final int appbar_scrolling_view_behavior=2131623969;
  public static final int bottom_sheet_behavior=2131623970;
  /**
   * One id, 2131623971, lies unnamed between bottom_sheet_behavior and this field.
   */
  public static final int character_counter_content_description=2131623972;
  public static final int character_counter_pattern=2131623973;
  /**
   * The largest gap in the class: 2131624018 less 2131623973 is 45, leaving 44 ints unnamed.
   */
  public static final int fab_transformation_scrim_behavior=2131624018;
  public static final int fab_transformation_sheet_behavior=2131624019;
  /**
   * A step of 12 from 2131624019, the second largest jump between neighbouring fields.
   */
  public static final int hello_blank_fragment=2131624031;
  public static final int hide_bottom_view_on_scroll_behavior=2131624032;
  /**
   * Closes a three-id run, 2131624031 to 2131624033.
   */
  public static final int mtrl_chip_close_icon_content_description=2131624033;
  /**
   * 2131624034 is skipped, a single hole like the one before
   * character_counter_content_description.
   */
  public static final int password_toggle_content_description=2131624035;
  public static final int path_password_eye=2131624036;
  public static final int path_password_eye_mask_strike_through=2131624037;
  public static final int path_password_eye_mask_visible=2131624038;
  public static final int path_password_strike_through=2131624039;
  /**
   * Opens the longest consecutive run, 90 fields from 2131624041 to 2131624130, each one above the
   * last, so a field's value is this one's plus its distance down the list; ten fields below, for
   * instance, the value is 2131624051.
   */
  public static final int revechatsdk_agent_join_chat = 2131624041;
  public static final int revechatsdk_agent_left_chat=2131624042;
  public static final int revechatsdk_agent_typing = 2131624043;
  public static final int revechatsdk_app_name = 2131624044;
  public static final int revechatsdk_browse_all=2131624045;
  public static final int revechatsdk_call_ended=2131624046;
  public static final int revechatsdk_call_receiver_frag_incoming_video_call = 2131624047;
  public static final int revechatsdk_call_receiver_frag_incoming_voice_call = 2131624048;
  public static final int revechatsdk_camera=2131624049;
  public static final int revechatsdk_chat_adapter_me_txt = 2131624050;
  public static final int revechatsdk_chat_frag_msg_clear_all_chat = 2131624051;
  public static final int revechatsdk_chat_frag_no_text_clear_messages = 2131624052;
  public static final int revechatsdk_chat_util_today = 2131624053;
  public static final int revechatsdk_chat_util_yesterday = 2131624054;
  public static final int revechatsdk_common_attach_in_chat=2131624055;
  public static final int revechatsdk_common_btn_no=2131624056;
  public static final int revechatsdk_common_btn_ok = 2131624057;
  public static final int revechatsdk_common_btn_yes=2131624058;
  public static final int revechatsdk_common_call_started = 2131624059;
  public static final int revechatsdk_common_cancel = 2131624060;
  public static final int revechatsdk_common_clear_chat = 2131624061;
  public static final int revechatsdk_common_close_chat = 2131624062;
  public static final int revechatsdk_common_connection_problem = 2131624063;
  public static final int revechatsdk_common_no_internet = 2131624064;
  public static final int revechatsdk_common_reconnecting = 2131624065;
  public static final int revechatsdk_common_type_message=2131624066;
  public static final int revechatsdk_crash_message=2131624067;
  public static final int revechatsdk_dept_adapter_select_dept_txt = 2131624068;
  public static final int revechatsdk_doc = 2131624069;
  public static final int revechatsdk_doc_receive = 2131624070;
  /**
   * This id, 2131624071, is one less than the next field's because the underscore after "doc" in
   * this name sorts before the 'u' in the next name.
   */
  public static final int revechatsdk_doc_received=2131624071;
  public static final int revechatsdk_documents=2131624072;
  public static final int revechatsdk_email=2131624073;
  public static final int revechatsdk_feedback_txt=2131624074;
  public static final int revechatsdk_field_blank = 2131624075;
  public static final int revechatsdk_field_email = 2131624076;
  public static final int revechatsdk_file_chooser_instruction_msg = 2131624077;
  public static final int revechatsdk_gallery=2131624078;
  public static final int revechatsdk_header_offline_window = 2131624079;
  public static final int revechatsdk_header_offline_window_decline = 2131624080;
  public static final int revechatsdk_hint_accountid=2131624081;
  public static final int revechatsdk_hint_email=2131624082;
  public static final int revechatsdk_hint_name=2131624083;
  public static final int revechatsdk_hint_phone=2131624084;
  public static final int revechatsdk_image_received=2131624085;
  public static final int revechatsdk_images = 2131624086;
  public static final int revechatsdk_images_receive = 2131624087;
  public static final int revechatsdk_invalid_file = 2131624088;
  public static final int revechatsdk_large_file = 2131624089;
  public static final int revechatsdk_location_folder = 2131624090;
  public static final int revechatsdk_location_received = 2131624091;
  public static final int revechatsdk_main_frag_queue_msg1 = 2131624092;
  public static final int revechatsdk_main_frag_queue_msg2 = 2131624093;
  public static final int revechatsdk_msg_close_chat = 2131624094;
  public static final int revechatsdk_msg_not_sent = 2131624095;
  public static final int revechatsdk_msg_sent = 2131624096;
  public static final int revechatsdk_name=2131624097;
  public static final int revechatsdk_notification_title =2131624098;
  public static final int revechatsdk_reconnect = 2131624099;
  public static final int revechatsdk_request_decline=2131624100;
  public static final int revechatsdk_retry = 2131624101;
  public static final int revechatsdk_send=2131624102;
  public static final int revechatsdk_send_offline_msg=2131624103;
  public static final int revechatsdk_start_chat=2131624104;
  /**
   * Comes just before the next field, 2131624105 against 2131624106, because after the shared
   * "start" an underscore sorts before 'i'.
   */
  public static final int revechatsdk_start_chat_message=2131624105;
  public static final int revechatsdk_starting_chat=2131624106;
  public static final int revechatsdk_subject=2131624107;
  public static final int revechatsdk_thumb = 2131624108;
  public static final int revechatsdk_title_activity_send_log=2131624109;
  public static final int revechatsdk_title_chat_window = 2131624110;
  public static final int revechatsdk_title_feedback_window = 2131624111;
  public static final int revechatsdk_title_offline_window = 2131624112;
  public static final int revechatsdk_txt_clear = 2131624113;
  public static final int revechatsdk_upload_file_task_uploading = 2131624114;
  public static final int revechatsdk_video=2131624115;
  public static final int revechatsdk_video_call=2131624116;
  public static final int revechatsdk_video_call_capital = 2131624117;
  public static final int revechatsdk_video_call_ended = 2131624118;
  public static final int revechatsdk_video_call_started = 2131624119;
  public static final int revechatsdk_voice_call=2131624120;
  public static final int revechatsdk_voice_call_capital = 2131624121;
  public static final int revechatsdk_voice_call_ended = 2131624122;
  public static final int revechatsdk_voice_call_started = 2131624123;
  public static final int revechatsdk_webrtc_agent_is_busy = 2131624124;
  public static final int revechatsdk_webrtc_agent_reject_video_call = 2131624125;
  public static final int revechatsdk_webrtc_agent_reject_voice_call = 2131624126;
  public static final int revechatsdk_webrtc_ringing_txt = 2131624127;
  public static final int revechatsdk_welcome_message = 2131624128;
  public static final int revechatsdk_welcome_message2 = 2131624129;
  public static final int revechatsdk_you_left_chat = 2131624130;
  /**
   * Follows 2131624130 by 4, leaving 2131624131 to 2131624133 unnamed.
   */
  public static final int search_menu_title=2131624134;
  /**
   * Highest id in the class and 15,859,511 below Integer.MAX_VALUE, so every value here is a
   * positive int; 2131624135 sits unnamed just before it.
   */
  public static final int status_bar_notification_info_overflow=2131624136;
}
