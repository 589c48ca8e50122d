/*
 * Holds int constants named after layouts for live and replay video, the gesture hint dialog,
 * loading, network switching, and chat and question items, followed by a block named for
 * notification templates. It declares no behaviour, and its literal values are compile-time
 * constants that are copied into the classes that read them.
 */
package app.live.ui;

/**
 * Resource identifiers for layouts.
 */
public final class LayoutIds {

	public static final int live_video_view_layout = 2131493227;
	public static final int replay_video_view_layout = 2131493345;
	public static final int live_gesture_detector_dialog = 2131493222;
	/**
	 * live_load_layout here holds 2131493223, while ViewIds declares a field with the same name
	 * holding 2131297078, so the two are not interchangeable.
	 */
	public static final int live_load_layout = 2131493223;
	public static final int switch_net_layout = 2131493366;
	public static final int qa_item = 2131493327;
	public static final int net_item = 2131493288;
	public static final int chat_item = 2131493005;
	public static final int chat_layout = 2131493006;
	public static final int notification_action = 2131493303;
	public static final int notification_action_tombstone = 2131493304;
	public static final int notification_media_action = 2131493306;
	public static final int notification_media_cancel_action = 2131493307;
	public static final int notification_template_big_media = 2131493308;
	public static final int notification_template_big_media_custom = 2131493309;
	public static final int notification_template_big_media_narrow = 2131493310;
	public static final int notification_template_big_media_narrow_custom = 2131493311;
	public static final int notification_template_custom_big = 2131493312;
	public static final int notification_template_icon_group = 2131493313;
	public static final int notification_template_lines_media = 2131493314;
	public static final int notification_template_media = 2131493315;
	public static final int notification_template_media_custom = 2131493316;
	public static final int notification_template_part_chronometer = 2131493317;
	public static final int notification_template_part_time = 2131493318;

}
