/*
 * Holds int constants named after views in the live, replay, chat, question, network-switch and
 * notification layouts. It has no methods, and each field is a literal compile-time constant, so
 * readers embed the value and must be rebuilt when it changes. Names such as seekbarpalyviedo and
 * palytime are kept exactly as spelled.
 */
package app.live.ui;

/**
 * Resource identifiers for views.
 *
 */
public final class ViewIds {

	/**
	 * The values in this first block are not declared in ascending order, and the blank lines
	 * split the constants into named groups rather than numeric ranges.
	 */
	public static final int live_menu = 2131297081;
	public static final int more_message = 2131297225;
	public static final int message_count = 2131297173;
	public static final int new_message = 2131297274;
	public static final int seekbarpalyviedo = 2131297548;
	public static final int pauseplay = 2131297340;
	public static final int tv_time = 2131297921;
	public static final int tv_title = 2131297922;
	public static final int btn_speed = 2131296463;
	public static final int ask = 2131296378;
	public static final int chat = 2131296500;
	public static final int img_btn_back = 2131296968;
	public static final int live_video_view = 2131297084;
	public static final int palytime = 2131297327;
	public static final int title_back_ground = 2131297810;
	public static final int rl_title = 2131297499;
	public static final int speed_grad_view = 2131297593;
	public static final int rl_menu = 2131297489;
	public static final int player_visible = 2131297350;
	public static final int close_view = 2131296581;
	public static final int content = 2131296596;
	/**
	 * This live_load_layout shares its name with a LayoutIds constant but not its value.
	 */
	public static final int live_load_layout = 2131297078;
	public static final int live_load_net_speed = 2131297079;
	public static final int live_load_progress = 2131297080;
	public static final int view_change = 2131297977;
	public static final int view_hide = 2131297979;
	public static final int answer_content = 2131296372;
	public static final int answer_name = 2131296373;
	public static final int chat_edit = 2131296508;
	public static final int chat_list = 2131296521;
	/**
	 * The replay video and document ids form little and full pairs, four consecutive values
	 * running from 2131297452 for replay_doc_view_full to 2131297455 for replay_video_view_little.
	 */
	public static final int replay_video_view_little = 2131297455;
	public static final int replay_video_view_full = 2131297454;
	public static final int replay_doc_view_little = 2131297453;
	public static final int replay_doc_view_full = 2131297452;

	/**
	 * The four gesture-detector ids occupy 2131297074 to 2131297077, in the order container, hint,
	 * image and stub.
	 */
	public static final int live_gesture_detector_container = 2131297074;
	public static final int live_gesture_detector_img = 2131297076;
	public static final int live_gesture_detector_hint = 2131297075;
	public static final int live_gesture_detector_stub = 2131297077;
	/**
	 * The second live video and document ids are each one above the first: 2131297084 and
	 * 2131297085 for video, and 2131297071 and 2131297072 for document.
	 */
	public static final int live_video_view2 = 2131297085;
	public static final int live_doc_view = 2131297071;
	public static final int live_doc_view2 = 2131297072;
	public static final int chat_message_layout = 2131296524;

	/**
	 * This group carries the names for back, title, view and network switching, full view and
	 * layout, grad view, and the network list entries.
	 */
	public static final int back = 2131296390;
	public static final int title = 2131297798;
	public static final int switch_view = 2131297715;
	public static final int switch_net = 2131297714;
	public static final int full_view = 2131296905;
	public static final int net_title = 2131297272;
	public static final int net_name = 2131297271;
	public static final int grad_view = 2131296916;
	public static final int full_layout = 2131296904;

	/**
	 * From here the names are generic notification and widget parts. action0 through top are
	 * declared in alphabetical order, with values that rise at each step.
	 */
	public static final int action0 = 2131296308;
	public static final int action_container = 2131296321;
	public static final int action_divider = 2131296323;
	public static final int action_image = 2131296327;
	public static final int action_text = 2131296342;
	public static final int actions = 2131296343;
	public static final int async = 2131296382;
	public static final int blocking = 2131296405;
	public static final int bottom = 2131296432;
	public static final int cancel_action = 2131296473;
	public static final int chronometer = 2131296563;
	public static final int end = 2131296823;
	public static final int end_padder = 2131296824;
	public static final int forever = 2131296893;
	public static final int icon = 2131296947;
	public static final int icon_group = 2131296948;
	public static final int info = 2131296976;
	public static final int italic = 2131296988;
	public static final int item_touch_helper_previous_elevation = 2131297002;
	public static final int left = 2131297052;
	public static final int line1 = 2131297058;
	public static final int line3 = 2131297060;
	public static final int none = 2131297289;
	public static final int normal = 2131297290;
	public static final int notification_background = 2131297301;
	public static final int notification_main_column = 2131297302;
	public static final int notification_main_column_container = 2131297303;
	public static final int right = 2131297470;
	public static final int right_icon = 2131297471;
	public static final int right_side = 2131297472;
	public static final int start = 2131297631;
	public static final int tag_transition_group = 2131297761;
	public static final int tag_unhandled_key_event_manager = 2131297762;
	public static final int tag_unhandled_key_listeners = 2131297763;
	public static final int text = 2131297772;
	public static final int text2 = 2131297773;
	public static final int time = 2131297795;
	public static final int top = 2131297824;

	/**
	 * The last block breaks that order again: numerically, line falls just before line1 and line_2
	 * just after line3, yet both are declared apart from them.
	 */
	public static final int line_2 = 2131297061;
	public static final int empty = 2131296817;
	public static final int tag = 2131297755;
	public static final int media_actions = 2131297151;
	public static final int line = 2131297057;
	public static final int status_bar_latest_event_content = 2131297637;
	public static final int name = 2131297266;
	public static final int qa_tag = 2131297384;
}
