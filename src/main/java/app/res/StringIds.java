/*
 * Maps string resource names to fixed int ids held as public static final constants, grouped
 * alphabetically by name prefix. Callers such as BaseFragment pass these ids to getString, so each
 * value has to equal the id the app's resource table assigns to the string of the same name. If it
 * does not, the lookup fails or returns some other text. Because these fields are compile-time
 * constants, javac copies their values into every class that reads them, so any class reading an
 * edited value must be recompiled.
 */
package app.res;

/**
 * @note
 * 字符串资源 id
 */
public final  class StringIds {

    /**
     * The abc_ run is consecutive from 2131755008 to 2131755046: thirty-nine ids with no gaps, in
     * the same alphabetical order as the names.
     */
    public static final int abc_action_bar_home_description = 2131755008;
    public static final int abc_action_bar_up_description = 2131755009;
    public static final int abc_action_menu_overflow_description = 2131755010;
    public static final int abc_action_mode_done = 2131755011;
    public static final int abc_activity_chooser_view_see_all = 2131755012;
    public static final int abc_activitychooserview_choose_application = 2131755013;
    public static final int abc_capital_off = 2131755014;
    public static final int abc_capital_on = 2131755015;
    public static final int abc_font_family_body_1_material = 2131755016;
    public static final int abc_font_family_body_2_material = 2131755017;
    public static final int abc_font_family_button_material = 2131755018;
    public static final int abc_font_family_caption_material = 2131755019;
    public static final int abc_font_family_display_1_material = 2131755020;
    public static final int abc_font_family_display_2_material = 2131755021;
    public static final int abc_font_family_display_3_material = 2131755022;
    public static final int abc_font_family_display_4_material = 2131755023;
    public static final int abc_font_family_headline_material = 2131755024;
    public static final int abc_font_family_menu_material = 2131755025;
    public static final int abc_font_family_subhead_material = 2131755026;
    public static final int abc_font_family_title_material = 2131755027;
    public static final int abc_menu_alt_shortcut_label = 2131755028;
    public static final int abc_menu_ctrl_shortcut_label = 2131755029;
    public static final int abc_menu_delete_shortcut_label = 2131755030;
    public static final int abc_menu_enter_shortcut_label = 2131755031;
    public static final int abc_menu_function_shortcut_label = 2131755032;
    public static final int abc_menu_meta_shortcut_label = 2131755033;
    public static final int abc_menu_shift_shortcut_label = 2131755034;
    public static final int abc_menu_space_shortcut_label = 2131755035;
    public static final int abc_menu_sym_shortcut_label = 2131755036;
    public static final int abc_prepend_shortcut_label = 2131755037;
    public static final int abc_search_hint = 2131755038;
    public static final int abc_searchview_description_clear = 2131755039;
    public static final int abc_searchview_description_query = 2131755040;
    public static final int abc_searchview_description_search = 2131755041;
    public static final int abc_searchview_description_submit = 2131755042;
    public static final int abc_searchview_description_voice = 2131755043;
    public static final int abc_shareactionprovider_share_with = 2131755044;
    public static final int abc_shareactionprovider_share_with_application = 2131755045;
    public static final int abc_toolbar_collapse_description = 2131755046;

    /**
     * Values jump here from 2131755046 to 2131755122 but stay sorted by name. api_loading is the
     * text BaseFragment.handleState shows for state -1.
     */
    public static final int api_error_network_not_available = 2131755122;
    public static final int api_error_network_with_code = 2131755123;
    public static final int api_error_not_show_detail = 2131755124;
    public static final int api_loading = 2131755125;
    /**
     * 2131755126 is skipped between api_loading and this entry, so neighbouring ids do not always
     * differ by one.
     */
    public static final int appbar_scrolling_view_behavior = 2131755127;
    /**
     * The bdp_update_ entries run consecutively from 2131755138 to 2131755163, twenty-six ids in
     * name order.
     */
    public static final int bdp_update_action_download = 2131755138;
    public static final int bdp_update_action_install = 2131755139;
    public static final int bdp_update_action_update = 2131755140;
    public static final int bdp_update_action_update_by_as = 2131755141;
    public static final int bdp_update_as_action_cancel = 2131755142;
    public static final int bdp_update_as_action_install = 2131755143;
    public static final int bdp_update_as_download_complete = 2131755144;
    public static final int bdp_update_as_install_tip = 2131755145;
    public static final int bdp_update_as_notify_tip = 2131755146;
    public static final int bdp_update_as_notify_title = 2131755147;
    public static final int bdp_update_download_complete = 2131755148;
    public static final int bdp_update_download_main_tip = 2131755149;
    public static final int bdp_update_ignore = 2131755150;
    public static final int bdp_update_install_file_not_exist = 2131755151;
    public static final int bdp_update_install_main_tip = 2131755152;
    public static final int bdp_update_minor_tip = 2131755153;
    public static final int bdp_update_new_download = 2131755154;
    public static final int bdp_update_no_wifi_confirm_continue = 2131755155;
    public static final int bdp_update_no_wifi_confirm_stop = 2131755156;
    public static final int bdp_update_no_wifi_confirm_tip = 2131755157;
    public static final int bdp_update_not_now = 2131755158;
    public static final int bdp_update_request_net_error = 2131755159;
    public static final int bdp_update_tip_waiting = 2131755160;
    public static final int bdp_update_title_as = 2131755161;
    public static final int bdp_update_title_download = 2131755162;
    public static final int bdp_update_title_install = 2131755163;
    /**
     * Names ending in _behavior are ids of strings like every other field; reading the text still
     * needs a getString call on a Context.
     */
    public static final int bottom_sheet_behavior = 2131755176;
    public static final int character_counter_content_description = 2131755182;
    public static final int character_counter_pattern = 2131755183;

    /**
     * A sparse stretch starts here. Each value is larger than the one before it, but the steps
     * vary; for example, the next field jumps from 2131755202 to 2131755370.
     */
    public static final int common_ok = 2131755202;
    public static final int fab_transformation_scrim_behavior = 2131755370;
    public static final int fab_transformation_sheet_behavior = 2131755371;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755402;
    public static final int join_by_colon = 2131755415;
    public static final int mtrl_chip_close_icon_content_description = 2131755435;
    /**
     * password_toggle_content_description and the four path_password entries are consecutive,
     * 2131755485 through 2131755489.
     */
    public static final int password_toggle_content_description = 2131755485;
    public static final int path_password_eye = 2131755486;
    public static final int path_password_eye_mask_strike_through = 2131755487;
    public static final int path_password_eye_mask_visible = 2131755488;
    public static final int path_password_strike_through = 2131755489;

    /**
     * The three recycler_ ids are consecutive, 2131755518 to 2131755520.
     */
    public static final int recycler_loading = 2131755518;
    public static final int recycler_no_more = 2131755519;
    public static final int recycler_to_load_more = 2131755520;
    public static final int search_menu_title = 2131755532;
    public static final int status_bar_notification_info_overflow = 2131755554;

    /**
     * The update_ ids close the table at 2131755628 to 2131755630, and update_title holds the
     * largest value of all fields.
     */
    public static final int update_delay = 2131755628;
    public static final int update_now = 2131755629;
    public static final int update_title = 2131755630;
}
