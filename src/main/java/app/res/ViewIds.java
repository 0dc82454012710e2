/*
 * Gives view names integer identifiers as public static final int fields. Most fields carry their
 * value in the declaration and are compile-time constants. The rest are declared blank and
 * assigned once in the static block at the end. Taken together in declaration order, the values of
 * both kinds rise strictly, with gaps in places, so no two fields share a value. Nothing changes
 * after class initialization, and the class has no methods.
 */
package app.res;

/**
 * Holds only static fields, so it is used by naming fields rather than by creating instances. Each
 * blank field declared here must stay paired with one assignment in the static block, because Java
 * rejects a blank static final that is left unassigned or is assigned twice.
 */
public final class ViewIds {
  /**
   * Initialized in place, so this is a constant variable: javac copies 2131230759 into each class
   * compiled against it, and such classes keep the old number until they are recompiled.
   */
  public static final int action0 = 2131230759;
  /**
   * Declared without a value, so it is not a compile-time constant: it cannot be a switch case
   * label or an annotation element, and readers fetch it at run time. Its static-block value,
   * 2131230760, sits exactly between action0 at 2131230759 and action_bar at 2131230761.
   */
  public static final int action_attach;
  public static final int action_bar = 2131230761;
  public static final int action_bar_activity_content = 2131230762;
  public static final int action_bar_container = 2131230763;
  public static final int action_bar_root = 2131230764;
  public static final int action_bar_spinner = 2131230765;
  public static final int action_bar_subtitle = 2131230766;
  public static final int action_bar_title = 2131230767;
  /**
   * action_clear_all and action_close receive 2131230768 and 2131230769 in the static block,
   * filling the run from action_bar_title at 2131230767 to action_container at 2131230770.
   */
  public static final int action_clear_all;
  public static final int action_close;
  public static final int action_container = 2131230770;
  public static final int action_context_bar = 2131230771;
  public static final int action_divider = 2131230772;
  public static final int action_image = 2131230773;
  public static final int action_menu_divider = 2131230774;
  public static final int action_menu_presenter = 2131230775;
  public static final int action_mode_bar = 2131230776;
  public static final int action_mode_bar_stub = 2131230777;
  public static final int action_mode_close_button = 2131230778;
  /**
   * Gets 2131230779, one above action_mode_close_button and one below action_text, so the sequence
   * stays contiguous here.
   */
  public static final int action_screen_share;
  public static final int action_text = 2131230780;
  /**
   * This field and action_voice_call get 2131230781 and 2131230782, between action_text at
   * 2131230780 and actions at 2131230783.
   */
  public static final int action_video_call;
  public static final int action_voice_call;
  public static final int actions = 2131230783;
  public static final int active_status;
  public static final int activity_chooser_view_content = 2131230785;
  public static final int activity_main;
  public static final int activity_video_call_receive = 2131230787;
  public static final int activity_voice_call = 2131230788;
  /**
   * add is 2131230789 and alertTitle is 2131230792, the first step in this class larger than one;
   * the two numbers in between belong to no field here.
   */
  public static final int add = 2131230789;
  public static final int alertTitle = 2131230792;
  public static final int async = 2131230795;
  /**
   * attachDocument, attachFromCamera and attachFromGallery take 2131230796 to 2131230798, directly
   * after async at 2131230795.
   */
  public static final int attachDocument;
  public static final int attachFromCamera;
  public static final int attachFromGallery;
  public static final int auto = 2131230799;
  public static final int blocking = 2131230802;
  public static final int bottom = 2131230803;
  public static final int browseFiles;
  public static final int button1 = 2131230812;
  public static final int button2 = 2131230813;
  public static final int buttonNo;
  public static final int buttonPanel = 2131230815;
  public static final int buttonSend;
  public static final int buttonYes;
  public static final int cancel_action = 2131230818;
  public static final int center = 2131230820;
  public static final int chatPic;
  public static final int chat_layout = 2131230824;
  public static final int checkbox = 2131230825;
  public static final int chronometer = 2131230827;
  /**
   * Assigned 2131230842; the step of fifteen from chronometer at 2131230827 is the widest so far
   * in this class.
   */
  public static final int container;
  public static final int content = 2131230843;
  public static final int contentPanel = 2131230844;
  public static final int coordinator = 2131230845;
  public static final int coverView;
  public static final int custom = 2131230847;
  public static final int customPanel = 2131230848;
  public static final int dateView;
  public static final int decor_content_parent = 2131230851;
  public static final int default_activity_button = 2131230852;
  public static final int department_layout = 2131230853;
  /**
   * Assigned 2131230854, between department_layout at 2131230853 and design_bottom_sheet at
   * 2131230855.
   */
  public static final int dept_name;
  public static final int design_bottom_sheet = 2131230855;
  public static final int design_menu_item_action_area = 2131230856;
  public static final int design_menu_item_action_area_stub = 2131230857;
  public static final int design_menu_item_text = 2131230858;
  public static final int design_navigation_view = 2131230859;
  /**
   * docDate through downloadLayout hold 2131230863 to 2131230868, and the four editText fields
   * continue to 2131230872. These ten static-block values form one unbroken run ending just before
   * edit_query at 2131230873.
   */
  public static final int docDate;
  public static final int docImageView;
  public static final int docListView;
  public static final int docName;
  public static final int docSize;
  public static final int downloadLayout;
  public static final int editTextEmail;
  public static final int editTextMessage;
  public static final int editTextName;
  public static final int editTextSubject;
  public static final int edit_query = 2131230873;
  public static final int end = 2131230874;
  public static final int end_padder = 2131230875;
  /**
   * enterMessage, errorAction, error_layout and error_message run from 2131230878 to 2131230881,
   * after end_padder at 2131230875.
   */
  public static final int enterMessage;
  public static final int errorAction;
  public static final int error_layout;
  public static final int error_message;
  public static final int expand_activities_button = 2131230883;
  public static final int expanded_menu = 2131230884;
  public static final int fill = 2131230885;
  public static final int filled = 2131230888;
  public static final int fixed = 2131230889;
  public static final int forever = 2131230890;
  public static final int ghost_view = 2131230892;
  /**
   * Assigned 2131230893, between ghost_view and group_divider.
   */
  public static final int glview_call;
  public static final int group_divider = 2131230894;
  public static final int home = 2131230895;
  public static final int icon = 2131230897;
  public static final int icon_group = 2131230898;
  public static final int image = 2131230901;
  /**
   * imageView and the five img_ fields take 2131230902 to 2131230907. img_call_end (2131230904)
   * and img_end_call (2131230905) are separate fields, so a check against one never matches the
   * other.
   */
  public static final int imageView;
  public static final int img_call_accept;
  public static final int img_call_end;
  public static final int img_end_call;
  public static final int img_mic;
  public static final int img_speaker;
  public static final int info = 2131230908;
  public static final int italic = 2131230910;
  public static final int item_touch_helper_previous_elevation = 2131230911;
  public static final int labeled = 2131230912;
  public static final int largeLabel = 2131230914;
  public static final int layout = 2131230915;
  public static final int layout_typing;
  public static final int left = 2131230917;
  public static final int line1 = 2131230919;
  public static final int line3 = 2131230920;
  public static final int listMode = 2131230921;
  public static final int list_item = 2131230922;
  public static final int mapView;
  public static final int masked = 2131230924;
  public static final int media_actions = 2131230925;
  public static final int message = 2131230926;
  public static final int messageLayout = 2131230927;
  /**
   * Assigned 2131230928, two above message at 2131230926, so message, messageLayout and
   * messageView are three distinct ids.
   */
  public static final int messageView;
  public static final int mini = 2131230930;
  public static final int mtrl_child_content_container = 2131230931;
  public static final int mtrl_internal_children_alpha_tag = 2131230932;
  public static final int multiply = 2131230933;
  /**
   * my_toolbar (2131230934) and toolbar (2131231054) are distinct values, so code written for one
   * does not see the other.
   */
  public static final int my_toolbar;
  public static final int nameView;
  public static final int navigation_header_container = 2131230936;
  public static final int none = 2131230939;
  public static final int normal = 2131230940;
  public static final int notification_background = 2131230941;
  public static final int notification_main_column = 2131230942;
  public static final int notification_main_column_container = 2131230943;
  public static final int outline = 2131230947;
  public static final int parallax = 2131230949;
  public static final int parentLayout;
  public static final int parentPanel = 2131230951;
  public static final int parent_matrix = 2131230952;
  public static final int pin = 2131230953;
  /**
   * pipView_call and the three progress fields take 2131230954 to 2131230957, separate from
   * progress_circular at 2131230959.
   */
  public static final int pipView_call;
  public static final int progressBar;
  public static final int progressLayout;
  public static final int progressLoading;
  public static final int progress_circular = 2131230959;
  public static final int progress_horizontal = 2131230960;
  public static final int radio = 2131230961;
  public static final int rateMessage = 2131230962;
  /**
   * ratingBar, recordFromCamera, recyclerView and reveal_items run from 2131230963 to 2131230966.
   */
  public static final int ratingBar;
  public static final int recordFromCamera;
  public static final int recyclerView;
  public static final int reveal_items;
  public static final int right = 2131230967;
  public static final int right_icon = 2131230968;
  public static final int right_side = 2131230969;
  public static final int save_image_matrix = 2131230970;
  public static final int save_non_transition_alpha = 2131230971;
  public static final int save_scale_type = 2131230972;
  public static final int screen = 2131230973;
  /**
   * screen_off, screen_on and screen_share_background get 2131230974 to 2131230976, just below
   * screen_sharing_layout.
   */
  public static final int screen_off;
  public static final int screen_on;
  public static final int screen_share_background;
  public static final int screen_sharing_layout = 2131230977;
  public static final int scrollIndicatorDown = 2131230979;
  public static final int scrollIndicatorUp = 2131230980;
  public static final int scrollView = 2131230981;
  public static final int scrollable = 2131230982;
  public static final int search_badge = 2131230983;
  public static final int search_bar = 2131230984;
  public static final int search_button = 2131230985;
  public static final int search_close_btn = 2131230986;
  public static final int search_edit_frame = 2131230987;
  public static final int search_go_btn = 2131230988;
  public static final int search_mag_icon = 2131230989;
  public static final int search_plate = 2131230990;
  public static final int search_src_text = 2131230991;
  public static final int search_voice_btn = 2131230992;
  public static final int select_dialog_listview = 2131230993;
  public static final int selected = 2131230994;
  public static final int sendLayout;
  public static final int sendMessage;
  public static final int shortcut = 2131230997;
  /**
   * Assigned 2131231001, between shortcut at 2131230997 and smallLabel at 2131231003.
   */
  public static final int size;
  public static final int smallLabel = 2131231003;
  public static final int snackbar_action = 2131231004;
  public static final int snackbar_text = 2131231005;
  public static final int spacer = 2131231008;
  public static final int spinner;
  public static final int split_action_bar = 2131231011;
  public static final int src_atop = 2131231012;
  public static final int src_in = 2131231013;
  public static final int src_over = 2131231014;
  public static final int start = 2131231016;
  /**
   * startChat (2131231017), startChatLayout (2131231018) and start_chat (2131231019) are three
   * different ids, although two of the names differ only in case and underscore.
   */
  public static final int startChat;
  public static final int startChatLayout;
  public static final int start_chat;
  public static final int status_bar_latest_event_content = 2131231020;
  public static final int stretch = 2131231021;
  public static final int submenuarrow = 2131231022;
  public static final int submit_area = 2131231023;
  public static final int tabMode = 2131231024;
  public static final int tag_transition_group = 2131231030;
  public static final int tag_unhandled_key_event_manager = 2131231031;
  public static final int tag_unhandled_key_listeners = 2131231032;
  public static final int text = 2131231033;
  public static final int text2 = 2131231034;
  public static final int textMessageContent;
  public static final int textSpacerNoButtons = 2131231036;
  public static final int textSpacerNoTitle = 2131231037;
  public static final int textTitleContent;
  public static final int textView1 = 2131231040;
  /**
   * The four text_call_ fields fill 2131231041 to 2131231044, between textView1 and
   * text_input_password_toggle.
   */
  public static final int text_call_duration;
  public static final int text_call_status;
  public static final int text_call_type;
  public static final int text_caller_name;
  public static final int text_input_password_toggle = 2131231045;
  public static final int textinput_counter = 2131231046;
  public static final int textinput_error = 2131231047;
  public static final int textinput_helper_text = 2131231048;
  public static final int time = 2131231049;
  public static final int timeView;
  public static final int title = 2131231051;
  public static final int titleDividerNoCustom = 2131231052;
  public static final int title_template = 2131231053;
  public static final int toolbar;
  public static final int top = 2131231055;
  public static final int topPanel = 2131231056;
  public static final int touch_outside = 2131231057;
  public static final int transition_current_scene = 2131231058;
  public static final int transition_layout_save = 2131231059;
  public static final int transition_position = 2131231060;
  public static final int transition_scene_layoutid_cache = 2131231061;
  public static final int transition_transform = 2131231062;
  public static final int typing_gif = 2131231063;
  public static final int uniform = 2131231065;
  public static final int unlabeled = 2131231067;
  public static final int up = 2131231068;
  public static final int view_offset_helper = 2131231070;
  public static final int visible = 2131231074;
  public static final int welcomeMessage;
  public static final int wrap_content = 2131231079;

  static {
    // Runs once when ViewIds is initialized. A first read of any blank field from another class
    // triggers that initialization, so the read sees the value set here rather than the default 0.
    // The assignments follow the declaration order.
    action_attach = 2131230760;
    action_clear_all = 2131230768;
    action_close = 2131230769;
    action_screen_share = 2131230779;
    action_video_call = 2131230781;
    action_voice_call = 2131230782;
    active_status = 2131230784;
    activity_main = 2131230786;
    attachDocument = 2131230796;
    attachFromCamera = 2131230797;
    attachFromGallery = 2131230798;
    browseFiles = 2131230805;
    buttonNo = 2131230814;
    buttonSend = 2131230816;
    buttonYes = 2131230817;
    chatPic = 2131230823;
    container = 2131230842;
    coverView = 2131230846;
    dateView = 2131230850;
    dept_name = 2131230854;
    docDate = 2131230863;
    docImageView = 2131230864;
    docListView = 2131230865;
    docName = 2131230866;
    docSize = 2131230867;
    downloadLayout = 2131230868;
    editTextEmail = 2131230869;
    editTextMessage = 2131230870;
    editTextName = 2131230871;
    editTextSubject = 2131230872;
    enterMessage = 2131230878;
    errorAction = 2131230879;
    error_layout = 2131230880;
    error_message = 2131230881;
    glview_call = 2131230893;
    imageView = 2131230902;
    img_call_accept = 2131230903;
    img_call_end = 2131230904;
    img_end_call = 2131230905;
    img_mic = 2131230906;
    img_speaker = 2131230907;
    layout_typing = 2131230916;
    mapView = 2131230923;
    messageView = 2131230928;
    my_toolbar = 2131230934;
    nameView = 2131230935;
    parentLayout = 2131230950;
    pipView_call = 2131230954;
    progressBar = 2131230955;
    progressLayout = 2131230956;
    progressLoading = 2131230957;
    ratingBar = 2131230963;
    recordFromCamera = 2131230964;
    recyclerView = 2131230965;
    reveal_items = 2131230966;
    screen_off = 2131230974;
    screen_on = 2131230975;
    screen_share_background = 2131230976;
    sendLayout = 2131230995;
    sendMessage = 2131230996;
    size = 2131231001;
    spinner = 2131231010;
    startChat = 2131231017;
    startChatLayout = 2131231018;
    start_chat = 2131231019;
    textMessageContent = 2131231035;
    textTitleContent = 2131231039;
    text_call_duration = 2131231041;
    text_call_status = 2131231042;
    text_call_type = 2131231043;
    text_caller_name = 2131231044;
    timeView = 2131231050;
    toolbar = 2131231054;
    // The last static-block value, three below wrap_content at 2131231079, which is the largest
    // value in the class.
    welcomeMessage = 2131231076;
  }
}
