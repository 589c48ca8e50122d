/*
 * Maps each drawable resource name to a fixed int identifier that the app hands to Android
 * resource lookups in place of the name. Every value has the same upper half, 0x7f08, which in the
 * Android resource ID layout is the package byte 0x7f followed by the type byte 0x08. Only the low
 * 16 bits, the entry index, differ between fields. Entry indices rise by exactly one from each
 * declaration to the next, so a field's position in the listing fixes its value. Names are grouped
 * by shared prefixes, and within a group the state variants sit next to each other.
 */
package cn.elrotia.learn1;

/**
 * Declared final, so it cannot be subclassed. Every shown field is static, so code reads the
 * constants through the class name and never needs an instance. Each field is a public static
 * final int with a constant initializer, which makes it a compile-time constant. javac copies such
 * values into every class that reads them, so a class compiled against one value keeps that value
 * until it is recompiled. Being constants, the fields can also be used as case labels in a switch
 * statement.
 */
public final class R$drawable {
    /**
     * Worked decode: 0x7f080006 is (0x7f << 24) | (0x08 << 16) | 0x0006, which gives entry index
     * 6. In decimal it is 2131230726. Every value here equals 2131230720 plus its entry index, so
     * a decimal ID printed in a log can be mapped back to its field by subtracting 2131230720.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
    public static final int abc_action_bar_item_background_material = 0x7f080007;
    /**
     * Values are positive ints because the top byte 0x7f is below 0x80. None of them is zero, so
     * none clashes with the 0 that Android resource calls treat as meaning no resource.
     */
    public static final int abc_btn_borderless_material = 0x7f080008;
    public static final int abc_btn_check_material = 0x7f080009;
    
    /**
     * The numeric suffixes _000 and _015 are part of the names, not offsets. This field is
     * 0x7f08000a and the _015 field is 0x7f08000b, one apart rather than fifteen, so a suffix
     * cannot be added to a base value to reach another field.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
    
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
    
    public static final int abc_btn_colored_material = 0x7f08000c;
    
    public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
    public static final int abc_btn_radio_material = 0x7f08000e;
    
    /**
     * The same holds for the radio pair: _000 is 0x0f and _015 is 0x10. The switch pair _00001 and
     * _00012 follows straight after at 0x11 and 0x12, one apart despite suffixes eleven apart.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
    
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
    
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
    
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
    public static final int abc_cab_background_internal_bg = 0x7f080013;
    public static final int abc_cab_background_top_material = 0x7f080014;
    
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
    public static final int abc_control_background_material = 0x7f080016;
    public static final int abc_dialog_material_background = 0x7f080017;
    public static final int abc_edit_text_material = 0x7f080018;
    public static final int abc_ic_ab_back_material = 0x7f080019;
    /**
     * The dp size in a name plays no part in the value. This field and its neighbours simply take
     * the next free entry indices in declaration order.
     */
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
    public static final int abc_ic_clear_material = 0x7f08001b;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
    public static final int abc_ic_go_search_api_material = 0x7f08001d;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_menu_overflow_material = 0x7f080020;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_search_api_material = 0x7f080024;
    /**
     * The star icons take six consecutive entries: full stars for 16, 36 and 48 dp at 0x25 to
     * 0x27, then half stars at 0x28 to 0x2a. Within the shown values, adding 3 to a full star
     * gives the half star of the same size, for example 0x25 + 3 = 0x28.
     */
    public static final int abc_ic_star_black_16dp = 0x7f080025;
    public static final int abc_ic_star_black_36dp = 0x7f080026;
    public static final int abc_ic_star_black_48dp = 0x7f080027;
    public static final int abc_ic_star_half_black_16dp = 0x7f080028;
    public static final int abc_ic_star_half_black_36dp = 0x7f080029;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
    public static final int abc_ic_voice_search_api_material = 0x7f08002b;
    /**
     * Each holo dark field shown is followed directly by its light partner: item background 0x2c
     * and 0x2d, pressed 0x32 and 0x33, transition 0x34 and 0x35, disabled 0x36 and 0x37, selector
     * 0x38 and 0x39. The unpaired focused and longpressed entries at 0x30 and 0x31 break any fixed
     * stride across the whole list.
     */
    public static final int abc_item_background_holo_dark = 0x7f08002c;
    public static final int abc_item_background_holo_light = 0x7f08002d;
    public static final int abc_list_divider_material = 0x7f08002e;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
    public static final int abc_list_focused_holo = 0x7f080030;
    public static final int abc_list_longpressed_holo = 0x7f080031;
    public static final int abc_list_pressed_holo_dark = 0x7f080032;
    public static final int abc_list_pressed_holo_light = 0x7f080033;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
    public static final int abc_list_selector_holo_dark = 0x7f080038;
    public static final int abc_list_selector_holo_light = 0x7f080039;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
    public static final int abc_ratingbar_indicator_material = 0x7f08003c;
    public static final int abc_ratingbar_material = 0x7f08003d;
    public static final int abc_ratingbar_small_material = 0x7f08003e;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;
    
    /**
     * The scrubber pair _000 and _005 sits at 0x40 and 0x41. As with the button pairs above, the
     * suffixes do not predict the distance between the values.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;
    
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;
    
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;
    
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;
    
    public static final int abc_seekbar_thumb_material = 0x7f080044;
    public static final int abc_seekbar_tick_mark_material = 0x7f080045;
    public static final int abc_seekbar_track_material = 0x7f080046;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
    public static final int abc_spinner_textfield_background_material = 0x7f080048;
    public static final int abc_switch_thumb_material = 0x7f080049;
    
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
    
    public static final int abc_tab_indicator_material = 0x7f08004b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
    public static final int abc_text_cursor_material = 0x7f08004d;
    /**
     * The select handles come in dark then light order for left, middle and right: 0x4e and 0x4f,
     * 0x50 and 0x51, 0x52 and 0x53. Light is dark plus one, and each side is two above the
     * previous one, so left dark 0x4e plus 4 gives right dark 0x52.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;
    
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;
    
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;
    
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;
    
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;
    
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;
    
    /**
     * The textfield pairs also run activated then default: 0x54 and 0x55 for the plain field, 0x56
     * and 0x57 for the search field. The search variant of each state is two above the plain one.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
    
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
    
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
    
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
    
    public static final int abc_textfield_search_material = 0x7f080058;
    
    /**
     * Entry 0x59, decimal 89, is the last abc_ field. about_icon continues at 0x5a with no gap or
     * restart, so the entry index alone does not show where one name prefix ends and the next
     * begins.
     */
    public static final int abc_vector_test = 0x7f080059;
    public static final int about_icon = 0x7f08005a;
    /**
     * The five about_us icons hold 0x5b to 0x5f in suffix order. Icon n is about_us_icon01 plus (n
     * - 1); for example icon 04 is 0x7f08005b + 3 = 0x7f08005e, which matches the declared value.
     */
    public static final int about_us_icon01 = 0x7f08005b;
    public static final int about_us_icon02 = 0x7f08005c;
    public static final int about_us_icon03 = 0x7f08005d;
    public static final int about_us_icon04 = 0x7f08005e;
    public static final int about_us_icon05 = 0x7f08005f;
    /**
     * account_code_btn at 0x60 and account_get_code_btn at 0x63 are separate entries three apart.
     * Code that compares one of them against an ID must use the field it means, because the ints
     * never coincide.
     */
    public static final int account_code_btn = 0x7f080060;
    public static final int account_dialog_item = 0x7f080061;
    public static final int account_dialog_item_text = 0x7f080062;
    /**
     * The base get-code entry 0x63 is followed by its state variants in alphabetical suffix order:
     * disable 0x64, normal 0x65, pressed 0x66. Each variant is the base plus 1, 2 or 3.
     */
    public static final int account_get_code_btn = 0x7f080063;
    public static final int account_get_code_btn_disable = 0x7f080064;
    public static final int account_get_code_btn_normal = 0x7f080065;
    public static final int account_get_code_btn_pressed = 0x7f080066;
    /**
     * The four left-side icons, phone, pwd, username and verify, take consecutive entries 0x67 to
     * 0x6a in alphabetical order. They do not follow any order in which a form shows them.
     */
    public static final int account_left_phone = 0x7f080067;
    public static final int account_left_pwd = 0x7f080068;
    public static final int account_left_username = 0x7f080069;
    public static final int account_left_verify = 0x7f08006a;
    /**
     * account_login_btn at 0x6b and account_login_cancel_btn at 0x6c are adjacent. The cancel
     * entry is one above the plain button only because its name sorts directly after it.
     */
    public static final int account_login_btn = 0x7f08006b;
    public static final int account_login_cancel_btn = 0x7f08006c;
    public static final int activate_icon = 0x7f08006d;
    public static final int activate_input_phone_bg = 0x7f08006e;
    public static final int active_button_bg = 0x7f08006f;
    public static final int active_notice_bg = 0x7f080070;
    public static final int add_pic = 0x7f080071;
    public static final int add_picture = 0x7f080072;
    public static final int adjust_category_item_bg = 0x7f080073;
    /**
     * The adjust_ group runs from adjust_category_item_bg at 0x73 to adjust_video at 0x7a. Its
     * members are ordered by name, so the entries carry no information about screen layout or tab
     * order.
     */
    public static final int adjust_current = 0x7f080074;
    public static final int adjust_doc_list_icon = 0x7f080075;
    public static final int adjust_filter = 0x7f080076;
    public static final int adjust_history = 0x7f080077;
    public static final int adjust_radio_button_selector = 0x7f080078;
    public static final int adjust_selected_icon = 0x7f080079;
    public static final int adjust_video = 0x7f08007a;
    /**
     * adjustment_message_bg_blue 0x7b and _gray 0x7c differ by one. Any code that swaps between
     * the two by value must use both fields explicitly, since no other colour variant follows in
     * this group.
     */
    public static final int adjustment_message_bg_blue = 0x7f08007b;
    public static final int adjustment_message_bg_gray = 0x7f08007c;
    public static final int advantage_point = 0x7f08007d;
    public static final int ali_feedback_common_back_btn_bg = 0x7f08007e;
    
    /**
     * The back button's selector-style base at 0x7e is followed by _normal 0x7f and _pressed 0x80.
     * That matches the base, normal, pressed layout seen in several groups further down.
     */
    public static final int ali_feedback_common_back_btn_normal = 0x7f08007f;
    
    public static final int ali_feedback_common_back_btn_pressed = 0x7f080080;
    
    public static final int ali_feedback_commont_title_btn_text = 0x7f080081;
    
    public static final int ali_feedback_ic_element_noresult = 0x7f080082;
    
    public static final int ali_feedback_icon_back_white = 0x7f080083;
    
    public static final int ali_feedback_icon_more = 0x7f080084;
    
    public static final int ali_feedback_icon_redpoint = 0x7f080085;
    
    public static final int ali_feedback_popup_bg = 0x7f080086;
    
    public static final int ali_feedback_progress_bar_states = 0x7f080087;
    
    public static final int ali_feedback_pub_btn_white_nor = 0x7f080088;
    public static final int ana_title_bg = 0x7f080089;
    /**
     * animation_energy_value sits at 0x8a. The numbered icon_energy_value frames are far away at
     * 0x3a3 onward, so no offset from this field reaches them.
     */
    public static final int animation_energy_value = 0x7f08008a;
    public static final int answer_icon = 0x7f08008b;
    public static final int answer_icon_cvc = 0x7f08008c;
    public static final int appbar_color = 0x7f08008d;
    public static final int area_bj = 0x7f08008e;
    public static final int arrow_down = 0x7f08008f;
    public static final int arrow_up = 0x7f080090;
    public static final int attachment_selector = 0x7f080091;
    public static final int attendance_divider = 0x7f080092;
    /**
     * avd_hide_password 0x93 and avd_show_password 0x94 form an adjacent pair. hide comes first
     * only because it sorts before show.
     */
    public static final int avd_hide_password = 0x7f080093;
    public static final int avd_show_password = 0x7f080094;
    public static final int back_icon = 0x7f080095;
    /**
     * back_monitor_detail_down 0x96 precedes _up 0x97. Down-before-up is the rule for every
     * down/up pair shown here, because "down" sorts before "up".
     */
    public static final int back_monitor_detail_down = 0x7f080096;
    public static final int back_monitor_detail_up = 0x7f080097;
    public static final int back_monitor_mock = 0x7f080098;
    public static final int back_monitor_progress_split = 0x7f080099;
    /**
     * rank1 and rank2 are adjacent at 0x9a and 0x9b, so rank n is back_monitor_rank1 + (n - 1) for
     * n 1 or 2.
     */
    public static final int back_monitor_rank1 = 0x7f08009a;
    public static final int back_monitor_rank2 = 0x7f08009b;
    public static final int back_monitor_test = 0x7f08009c;
    public static final int back_monitor_unstart = 0x7f08009d;
    /**
     * The bdp_update group spans 15 consecutive entries, from 0x9e to 0xac. Its members sort by
     * the words after the prefix, so bg_dialog_*, btn_*, icon_*, img_tip, logo and
     * progress_download follow one another in that order.
     */
    public static final int bdp_update_bg_dialog_bg_white = 0x7f08009e;
    
    public static final int bdp_update_bg_dialog_btn = 0x7f08009f;
    
    public static final int bdp_update_bg_dialog_btn_blue = 0x7f0800a0;
    
    public static final int bdp_update_bg_dialog_btn_white = 0x7f0800a1;
    
    public static final int bdp_update_bg_dialog_content = 0x7f0800a2;
    
    public static final int bdp_update_bg_dialog_title = 0x7f0800a3;
    
    /**
     * Blue button states: normal 0xa4, pressed 0xa5, selector 0xa6. Unlike several later groups,
     * the selector entry comes after its states here, because "selector" sorts after "pressed".
     */
    public static final int bdp_update_btn_blue_normal = 0x7f0800a4;
    
    public static final int bdp_update_btn_blue_pressed = 0x7f0800a5;
    
    public static final int bdp_update_btn_blue_selector = 0x7f0800a6;
    
    public static final int bdp_update_btn_font = 0x7f0800a7;
    
    public static final int bdp_update_icon_close = 0x7f0800a8;
    
    public static final int bdp_update_icon_warnning = 0x7f0800a9;
    
    public static final int bdp_update_img_tip = 0x7f0800aa;
    
    public static final int bdp_update_logo = 0x7f0800ab;
    
    public static final int bdp_update_progress_download = 0x7f0800ac;
    
    public static final int bg_circle_fe6b6b = 0x7f0800ad;
    /**
     * Dialog item base 0xae, then _normal 0xaf and _selected 0xb0. Normal and selected are the
     * base plus 1 and plus 2.
     */
    public static final int bg_exercises_system_dialog_item = 0x7f0800ae;
    public static final int bg_exercises_system_dialog_item_normal = 0x7f0800af;
    public static final int bg_exercises_system_dialog_item_selected = 0x7f0800b0;
    public static final int bg_ixrafen_menu = 0x7f0800b1;
    public static final int bg_your_energy = 0x7f0800b2;
    public static final int bind_icon = 0x7f0800b3;
    public static final int black_round_bg = 0x7f0800b4;
    public static final int blue_around_btn_bg = 0x7f0800b5;
    public static final int blue_bg = 0x7f0800b6;
    public static final int blue_box2x = 0x7f0800b7;
    /**
     * blue_btn_bg 0xb8 is followed by _default 0xb9 and _press 0xba. The state words here are
     * default and press, not normal and pressed, so a name pattern taken from another group finds
     * no matching field.
     */
    public static final int blue_btn_bg = 0x7f0800b8;
    public static final int blue_btn_bg_default = 0x7f0800b9;
    public static final int blue_btn_bg_press = 0x7f0800ba;
    public static final int blue_line = 0x7f0800bb;
    public static final int blue_rec_bg = 0x7f0800bc;
    public static final int blue_round_bg = 0x7f0800bd;
    public static final int blue_scrollbar = 0x7f0800be;
    public static final int blue_shade_round_bg = 0x7f0800bf;
    public static final int blue_shadow_round_10 = 0x7f0800c0;
    public static final int bluememo2x = 0x7f0800c1;
    public static final int book_btn = 0x7f0800c2;
    public static final int book_default = 0x7f0800c3;
    public static final int book_font_round_corner_bg = 0x7f0800c4;
    public static final int book_introduce = 0x7f0800c5;
    public static final int book_introduce_bg = 0x7f0800c6;
    public static final int book_list = 0x7f0800c7;
    public static final int book_title_bg = 0x7f0800c8;
    /**
     * bookmark2x 0xc9, bookmarked2x 0xca and bookmarkgray2x 0xcb are three separate consecutive
     * entries.
     */
    public static final int bookmark2x = 0x7f0800c9;
    public static final int bookmarked2x = 0x7f0800ca;
    public static final int bookmarkgray2x = 0x7f0800cb;
    public static final int brightness2x = 0x7f0800cc;
    public static final int btn_blue = 0x7f0800cd;
    /**
     * The three choose-file check images sit at 0xce, 0xcf and 0xd0. Check n is
     * btn_choose_file_check1 + (n - 1) for n from 1 to 3.
     */
    public static final int btn_choose_file_check1 = 0x7f0800ce;
    public static final int btn_choose_file_check2 = 0x7f0800cf;
    public static final int btn_choose_file_check3 = 0x7f0800d0;
    /**
     * The code button states cancel, disable, normal and press take 0xd1 to 0xd4. The login states
     * cancel, disable, normal and pressed take 0xd5 to 0xd8. The same state is therefore four
     * entries higher in the login set: btn_code_press 0xd4 + 4 = 0xd8, btn_login_pressed.
     */
    public static final int btn_code_cancel = 0x7f0800d1;
    public static final int btn_code_disable = 0x7f0800d2;
    public static final int btn_code_normal = 0x7f0800d3;
    public static final int btn_code_press = 0x7f0800d4;
    public static final int btn_login_cancel = 0x7f0800d5;
    public static final int btn_login_disable = 0x7f0800d6;
    public static final int btn_login_normal = 0x7f0800d7;
    public static final int btn_login_pressed = 0x7f0800d8;
    public static final int btn_save_img = 0x7f0800d9;
    /**
     * Unlogin login normal 0xda and press 0xdb, then register normal 0xdc and press 0xdd. Register
     * is login plus 2 for the same state.
     */
    public static final int btn_unlogin_login_normal = 0x7f0800da;
    public static final int btn_unlogin_login_press = 0x7f0800db;
    public static final int btn_unlogin_register_normal = 0x7f0800dc;
    public static final int btn_unlogin_register_press = 0x7f0800dd;
    public static final int btn_white_bg = 0x7f0800de;
    public static final int btn_white_gray_bg = 0x7f0800df;
    public static final int button_dialog = 0x7f0800e0;
    public static final int cache_icon = 0x7f0800e1;
    /**
     * calendar1 to calendar4 occupy 0xe2 to 0xe5, so calendar n is calendar1 + (n - 1).
     */
    public static final int calendar1 = 0x7f0800e2;
    public static final int calendar2 = 0x7f0800e3;
    public static final int calendar3 = 0x7f0800e4;
    public static final int calendar4 = 0x7f0800e5;
    public static final int catalog_icon = 0x7f0800e6;
    
    /**
     * Names are compared as text, and '0' sorts before '_', so category_10_bg takes 0xe7, ahead of
     * category_1_bg at 0xe8. Categories 1 to 9 are category_1_bg + (n - 1), for example 9 is 0xe8
     * + 8 = 0xf0, but category 10 sits one below category 1.
     */
    public static final int category_10_bg = 0x7f0800e7;
    
    public static final int category_1_bg = 0x7f0800e8;
    
    public static final int category_2_bg = 0x7f0800e9;
    
    public static final int category_3_bg = 0x7f0800ea;
    
    public static final int category_4_bg = 0x7f0800eb;
    
    public static final int category_5_bg = 0x7f0800ec;
    
    public static final int category_6_bg = 0x7f0800ed;
    
    public static final int category_7_bg = 0x7f0800ee;
    
    public static final int category_8_bg = 0x7f0800ef;
    
    public static final int category_9_bg = 0x7f0800f0;
    
    /**
     * The plain category_bg at 0xf1 follows the numbered set because its name sorts after
     * category_9_bg. It is not part of the numbered run.
     */
    public static final int category_bg = 0x7f0800f1;
    public static final int category_title_bg = 0x7f0800f2;
    public static final int change = 0x7f0800f3;
    public static final int changed = 0x7f0800f4;
    public static final int chapter_selected = 0x7f0800f5;
    public static final int chat_my_bg = 0x7f0800f6;
    public static final int chat_unreadcount = 0x7f0800f7;
    /**
     * checkbox_checked 0xf8 and checkbox_normal 0xf9 are an adjacent pair with checked first.
     */
    public static final int checkbox_checked = 0x7f0800f8;
    public static final int checkbox_normal = 0x7f0800f9;
    public static final int choose_class_time_bg = 0x7f0800fa;
    public static final int chose_course = 0x7f0800fb;
    public static final int chose_time_bg = 0x7f0800fc;
    public static final int class_study_time_bg = 0x7f0800fd;
    public static final int close = 0x7f0800fe;
    public static final int close_dialog = 0x7f0800ff;
    public static final int close_live = 0x7f080100;
    /**
     * close_view_check 0x101 and close_view_uncheck 0x102 are adjacent. Values from 0x100 onward
     * need three hex digits in the entry part, but the top bytes 0x7f08 stay the same.
     */
    public static final int close_view_check = 0x7f080101;
    public static final int close_view_uncheck = 0x7f080102;
    public static final int close_white = 0x7f080103;
    public static final int collapse = 0x7f080104;
    public static final int collected = 0x7f080105;
    public static final int color_chooser_2x = 0x7f080106;
    /**
     * The eight ads intro backgrounds use 0x107 to 0x10e. Background n is common_ads_intr_bg_1 +
     * (n - 1); for example 8 gives 0x107 + 7 = 0x10e.
     */
    public static final int common_ads_intr_bg_1 = 0x7f080107;
    
    public static final int common_ads_intr_bg_2 = 0x7f080108;
    
    public static final int common_ads_intr_bg_3 = 0x7f080109;
    
    public static final int common_ads_intr_bg_4 = 0x7f08010a;
    
    public static final int common_ads_intr_bg_5 = 0x7f08010b;
    
    public static final int common_ads_intr_bg_6 = 0x7f08010c;
    
    public static final int common_ads_intr_bg_7 = 0x7f08010d;
    
    public static final int common_ads_intr_bg_8 = 0x7f08010e;
    
    /**
     * btn_green 0x10f, float_bg 0x110 and float_half_bg 0x111 follow the numbered backgrounds, so
     * an index past 8 lands on these fields rather than on a ninth background.
     */
    public static final int common_ads_intr_btn_green = 0x7f08010f;
    
    public static final int common_ads_intr_float_bg = 0x7f080110;
    
    public static final int common_ads_intr_float_half_bg = 0x7f080111;
    
    /**
     * Rounded-corner button base 0x112, disable 0x113, normal 0x114, pressed 0x115. The rectangle
     * button group below uses the same four-entry layout at 0x132, exactly 0x20 higher.
     */
    public static final int common_corners_round_btn = 0x7f080112;
    
    public static final int common_corners_round_btn_disable = 0x7f080113;
    
    public static final int common_corners_round_btn_normal = 0x7f080114;
    
    public static final int common_corners_round_btn_pressed = 0x7f080115;
    
    /**
     * List item base 0x116, _normal 0x117, _pressed 0x118. The unrelated white-gray variant at
     * 0x119 sits after these only because of its name.
     */
    public static final int common_list_item_bg = 0x7f080116;
    
    public static final int common_list_item_bg_normal = 0x7f080117;
    
    public static final int common_list_item_bg_pressed = 0x7f080118;
    public static final int common_list_item_bg_white_gray = 0x7f080119;
    /**
     * Five main tabs, course, downloads, learn, live and mine, each take three entries: base,
     * normal, selected. Tab k (0 to 4 in that order) has base 0x11a + 3k, normal +1 and selected
     * +2. For example live, k = 3, has base 0x11a + 9 = 0x123.
     */
    public static final int common_main_tab_ic_course = 0x7f08011a;
    
    public static final int common_main_tab_ic_course_normal = 0x7f08011b;
    
    public static final int common_main_tab_ic_course_selected = 0x7f08011c;
    
    public static final int common_main_tab_ic_downloads = 0x7f08011d;
    
    public static final int common_main_tab_ic_downloads_normal = 0x7f08011e;
    
    public static final int common_main_tab_ic_downloads_selected = 0x7f08011f;
    
    public static final int common_main_tab_ic_learn = 0x7f080120;
    
    public static final int common_main_tab_ic_learn_normal = 0x7f080121;
    
    public static final int common_main_tab_ic_learn_selected = 0x7f080122;
    
    public static final int common_main_tab_ic_live = 0x7f080123;
    
    public static final int common_main_tab_ic_live_normal = 0x7f080124;
    
    public static final int common_main_tab_ic_live_selected = 0x7f080125;
    
    public static final int common_main_tab_ic_mine = 0x7f080126;
    
    /**
     * The mine tab's second entry is declared as common_main_tab_ic_mine_nromal, 0x127. A lookup
     * that builds the field name by appending "_normal" to the tab name finds no field for this
     * tab, although the value keeps the +1 layout.
     */
    public static final int common_main_tab_ic_mine_nromal = 0x7f080127;
    public static final int common_main_tab_ic_mine_selected = 0x7f080128;
    public static final int common_rectangle_bottom_edge = 0x7f080129;
    
    /**
     * The common_rectangle_round_* shapes run from 0x12a to 0x137 in name order. The numbers in
     * the names, such as 10dp or 13dp, do not affect the values.
     */
    public static final int common_rectangle_round_10dp_gray50_bottom = 0x7f08012a;
    
    public static final int common_rectangle_round_13dp_gray50 = 0x7f08012b;
    
    public static final int common_rectangle_round_5dp_gray50 = 0x7f08012c;
    
    public static final int common_rectangle_round_bg_gray = 0x7f08012d;
    
    public static final int common_rectangle_round_bg_red = 0x7f08012e;
    
    public static final int common_rectangle_round_bg_yellow = 0x7f08012f;
    
    public static final int common_rectangle_round_blue200 = 0x7f080130;
    
    public static final int common_rectangle_round_bottom_gray50 = 0x7f080131;
    
    /**
     * Rectangle button base 0x132, disable 0x133, normal 0x134, pressed 0x135. Each state is the
     * base plus 1, 2 or 3, mirroring the corners button group.
     */
    public static final int common_rectangle_round_btn = 0x7f080132;
    
    public static final int common_rectangle_round_btn_disable = 0x7f080133;
    
    public static final int common_rectangle_round_btn_normal = 0x7f080134;
    
    public static final int common_rectangle_round_btn_pressed = 0x7f080135;
    
    public static final int common_rectangle_round_gray100 = 0x7f080136;
    
    public static final int common_rectangle_round_gray50 = 0x7f080137;
    
    public static final int common_rectangle_round_gray50_btn = 0x7f080138;
    
    /**
     * common_rectangle_white_top_edge at 0x139 and common_top_round_gray50 at 0x143 are unrelated
     * entries despite the similar wording. The names sort apart, so their values differ by ten.
     */
    public static final int common_rectangle_white_top_edge = 0x7f080139;
    
    public static final int common_round_4dp_gray50 = 0x7f08013a;
    
    public static final int common_setting_storage_extra = 0x7f08013b;
    
    public static final int common_setting_storage_internal = 0x7f08013c;
    public static final int common_splash_bg = 0x7f08013d;
    public static final int common_stoke_gray50 = 0x7f08013e;
    public static final int common_tab_title_bg = 0x7f08013f;
    public static final int common_tab_title_gray_bg = 0x7f080140;
    public static final int common_tab_title_white_bg = 0x7f080141;
    public static final int common_tab_triangle_indicator = 0x7f080142;
    public static final int common_top_round_gray50 = 0x7f080143;
    
    /**
     * White button base 0x144, then _normal 0x145 and _pressed 0x146.
     */
    public static final int common_white_btn = 0x7f080144;
    
    public static final int common_white_btn_normal = 0x7f080145;
    
    public static final int common_white_btn_pressed = 0x7f080146;
    
    public static final int consult_icon = 0x7f080147;
    public static final int count_down = 0x7f080148;
    public static final int count_down_bg = 0x7f080149;
    public static final int course_adapter_bg = 0x7f08014a;
    /**
     * The course_*_tab colour entries, blue 0x14b, ching 0x152, gray 0x154, green 0x155, orange
     * 0x16c and purple 0x16e, are scattered by name sorting. No stride leads from one colour to
     * another.
     */
    public static final int course_blue_tab = 0x7f08014b;
    public static final int course_book = 0x7f08014c;
    public static final int course_btn = 0x7f08014d;
    public static final int course_btn_pressed = 0x7f08014e;
    public static final int course_card = 0x7f08014f;
    public static final int course_card_normal = 0x7f080150;
    public static final int course_card_selected = 0x7f080151;
    public static final int course_ching_tab = 0x7f080152;
    public static final int course_distinctive = 0x7f080153;
    public static final int course_gray_tab = 0x7f080154;
    public static final int course_green_tab = 0x7f080155;
    /**
     * The six guide tab images take 0x156 to 0x15b. Image n is course_guide_tab_first_1 + (n - 1).
     */
    public static final int course_guide_tab_first_1 = 0x7f080156;
    public static final int course_guide_tab_first_2 = 0x7f080157;
    public static final int course_guide_tab_first_3 = 0x7f080158;
    public static final int course_guide_tab_first_4 = 0x7f080159;
    public static final int course_guide_tab_first_5 = 0x7f08015a;
    public static final int course_guide_tab_first_6 = 0x7f08015b;
    /**
     * The pad images 1 to 3 follow at 0x15c to 0x15e. Pad image n is phone image n plus 6, for
     * example 0x156 + 6 = 0x15c, but only for n up to 3.
     */
    public static final int course_guide_tab_first_pad_1 = 0x7f08015c;
    public static final int course_guide_tab_first_pad_2 = 0x7f08015d;
    public static final int course_guide_tab_first_pad_3 = 0x7f08015e;
    public static final int course_important = 0x7f08015f;
    public static final int course_info = 0x7f080160;
    /**
     * Introduce background base 0x161, _normal 0x162, _selected 0x163, _selector 0x164. Here the
     * selector sits after its states, as it sorts last.
     */
    public static final int course_introduce_bg = 0x7f080161;
    public static final int course_introduce_bg_normal = 0x7f080162;
    public static final int course_introduce_bg_selected = 0x7f080163;
    public static final int course_introduce_bg_selector = 0x7f080164;
    public static final int course_item_dialog_close_ic = 0x7f080165;
    public static final int course_item_dialog_ic = 0x7f080166;
    public static final int course_item_dialog_test_btn = 0x7f080167;
    public static final int course_light_blue_bg = 0x7f080168;
    public static final int course_normal = 0x7f080169;
    public static final int course_note = 0x7f08016a;
    public static final int course_notice_empty = 0x7f08016b;
    public static final int course_orange_tab = 0x7f08016c;
    public static final int course_project = 0x7f08016d;
    public static final int course_purple_tab = 0x7f08016e;
    
    /**
     * course_tab 0x16f and course_tab_pressed 0x170 are adjacent, with the pressed state one
     * above.
     */
    public static final int course_tab = 0x7f08016f;
    
    public static final int course_tab_pressed = 0x7f080170;
    public static final int course_tutor = 0x7f080171;
    public static final int course_video = 0x7f080172;
    public static final int course_zone = 0x7f080173;
    public static final int courselist_bg = 0x7f080174;
    public static final int courses_course_card_bg = 0x7f080175;
    /**
     * The courses_course_ic_ suffixes look numeric but are ordered as text. For example
     * ..._0010027 at 0x17a and ..._0010027112 at 0x17b are adjacent, even though their suffixes
     * differ greatly as numbers. A suffix therefore cannot be turned into an ID by arithmetic.
     */
    public static final int courses_course_ic_0010000 = 0x7f080176;
    public static final int courses_course_ic_0010010 = 0x7f080177;
    public static final int courses_course_ic_0010017 = 0x7f080178;
    public static final int courses_course_ic_0010020 = 0x7f080179;
    public static final int courses_course_ic_0010027 = 0x7f08017a;
    public static final int courses_course_ic_0010027112 = 0x7f08017b;
    public static final int courses_course_ic_0010030 = 0x7f08017c;
    public static final int courses_course_ic_0010040 = 0x7f08017d;
    public static final int courses_course_ic_0010050 = 0x7f08017e;
    public static final int courses_course_ic_0010060 = 0x7f08017f;
    public static final int courses_course_ic_0010070 = 0x7f080180;
    public static final int courses_course_ic_0010080 = 0x7f080181;
    public static final int courses_course_ic_0010150 = 0x7f080182;
    public static final int courses_course_ic_0010160 = 0x7f080183;
    public static final int courses_course_ic_0010247 = 0x7f080184;
    public static final int courses_course_ic_0010750 = 0x7f080185;
    public static final int courses_course_ic_0010760 = 0x7f080186;
    public static final int courses_course_ic_0010770 = 0x7f080187;
    public static final int courses_course_ic_0010780 = 0x7f080188;
    public static final int courses_course_ic_0010790 = 0x7f080189;
    public static final int courses_course_ic_0010800 = 0x7f08018a;
    public static final int courses_course_ic_0010810 = 0x7f08018b;
    public static final int courses_course_ic_0010820 = 0x7f08018c;
    public static final int courses_course_ic_0010830 = 0x7f08018d;
    public static final int courses_course_ic_0010840 = 0x7f08018e;
    public static final int courses_course_ic_0010850 = 0x7f08018f;
    public static final int courses_course_ic_0010860 = 0x7f080190;
    public static final int courses_course_ic_0010870 = 0x7f080191;
    public static final int courses_course_ic_0010880 = 0x7f080192;
    public static final int courses_course_ic_0010890 = 0x7f080193;
    public static final int courses_course_ic_0010900 = 0x7f080194;
    public static final int courses_course_ic_0011170 = 0x7f080195;
    public static final int courses_course_ic_0011630 = 0x7f080196;
    public static final int courses_course_ic_0011790 = 0x7f080197;
    public static final int courses_course_ic_0012090 = 0x7f080198;
    public static final int courses_course_ic_0012390 = 0x7f080199;
    public static final int courses_course_ic_0012400 = 0x7f08019a;
    public static final int courses_course_ic_0020090 = 0x7f08019b;
    public static final int courses_course_ic_0020100 = 0x7f08019c;
    public static final int courses_course_ic_0030237 = 0x7f08019d;
    public static final int courses_course_ic_0030257 = 0x7f08019e;
    public static final int courses_course_ic_0030570 = 0x7f08019f;
    public static final int courses_course_ic_0030587 = 0x7f0801a0;
    public static final int courses_course_ic_0031090 = 0x7f0801a1;
    public static final int courses_course_ic_0032030 = 0x7f0801a2;
    public static final int courses_course_ic_0032040 = 0x7f0801a3;
    public static final int courses_course_ic_0032050 = 0x7f0801a4;
    public static final int courses_course_ic_0032190 = 0x7f0801a5;
    public static final int courses_course_ic_0032200 = 0x7f0801a6;
    public static final int courses_course_ic_0032210 = 0x7f0801a7;
    public static final int courses_course_ic_0040307 = 0x7f0801a8;
    public static final int courses_course_ic_0041620 = 0x7f0801a9;
    public static final int courses_course_ic_0041640 = 0x7f0801aa;
    public static final int courses_course_ic_0041660 = 0x7f0801ab;
    public static final int courses_course_ic_0041670 = 0x7f0801ac;
    public static final int courses_course_ic_0041680 = 0x7f0801ad;
    public static final int courses_course_ic_0041700 = 0x7f0801ae;
    public static final int courses_course_ic_0041710 = 0x7f0801af;
    public static final int courses_course_ic_0050170 = 0x7f0801b0;
    public static final int courses_course_ic_0050180 = 0x7f0801b1;
    public static final int courses_course_ic_0050190 = 0x7f0801b2;
    public static final int courses_course_ic_0050210 = 0x7f0801b3;
    public static final int courses_course_ic_0050220 = 0x7f0801b4;
    public static final int courses_course_ic_0050230 = 0x7f0801b5;
    public static final int courses_course_ic_0050417 = 0x7f0801b6;
    public static final int courses_course_ic_0050427 = 0x7f0801b7;
    public static final int courses_course_ic_0050530 = 0x7f0801b8;
    public static final int courses_course_ic_0051190 = 0x7f0801b9;
    public static final int courses_course_ic_0051200 = 0x7f0801ba;
    public static final int courses_course_ic_0051210 = 0x7f0801bb;
    public static final int courses_course_ic_0051220 = 0x7f0801bc;
    public static final int courses_course_ic_0051580 = 0x7f0801bd;
    public static final int courses_course_ic_0051590 = 0x7f0801be;
    public static final int courses_course_ic_0051600 = 0x7f0801bf;
    public static final int courses_course_ic_0052260 = 0x7f0801c0;
    public static final int courses_course_ic_0060047 = 0x7f0801c1;
    public static final int courses_course_ic_0060397 = 0x7f0801c2;
    public static final int courses_course_ic_0060590 = 0x7f0801c3;
    public static final int courses_course_ic_0060620 = 0x7f0801c4;
    public static final int courses_course_ic_0060650 = 0x7f0801c5;
    public static final int courses_course_ic_0060670 = 0x7f0801c6;
    public static final int courses_course_ic_0060690 = 0x7f0801c7;
    public static final int courses_course_ic_0060710 = 0x7f0801c8;
    public static final int courses_course_ic_0060730 = 0x7f0801c9;
    public static final int courses_course_ic_0060927 = 0x7f0801ca;
    public static final int courses_course_ic_0060937 = 0x7f0801cb;
    public static final int courses_course_ic_0060947 = 0x7f0801cc;
    public static final int courses_course_ic_0060957 = 0x7f0801cd;
    public static final int courses_course_ic_0061007 = 0x7f0801ce;
    public static final int courses_course_ic_0062130 = 0x7f0801cf;
    public static final int courses_course_ic_0062140 = 0x7f0801d0;
    public static final int courses_course_ic_0070057 = 0x7f0801d1;
    public static final int courses_course_ic_0070250 = 0x7f0801d2;
    public static final int courses_course_ic_0070270 = 0x7f0801d3;
    public static final int courses_course_ic_0070290 = 0x7f0801d4;
    public static final int courses_course_ic_0070300 = 0x7f0801d5;
    public static final int courses_course_ic_0070317 = 0x7f0801d6;
    public static final int courses_course_ic_0070327 = 0x7f0801d7;
    public static final int courses_course_ic_0071110 = 0x7f0801d8;
    public static final int courses_course_ic_0071490 = 0x7f0801d9;
    public static final int courses_course_ic_0071510 = 0x7f0801da;
    public static final int courses_course_ic_0072070 = 0x7f0801db;
    public static final int courses_course_ic_0072080 = 0x7f0801dc;
    public static final int courses_course_ic_0080067 = 0x7f0801dd;
    public static final int courses_course_ic_0080330 = 0x7f0801de;
    public static final int courses_course_ic_0080350 = 0x7f0801df;
    public static final int courses_course_ic_0080370 = 0x7f0801e0;
    public static final int courses_course_ic_0080390 = 0x7f0801e1;
    public static final int courses_course_ic_0080410 = 0x7f0801e2;
    public static final int courses_course_ic_0082180 = 0x7f0801e3;
    public static final int courses_course_ic_0082290 = 0x7f0801e4;
    public static final int courses_course_ic_0082300 = 0x7f0801e5;
    public static final int courses_course_ic_0082370 = 0x7f0801e6;
    public static final int courses_course_ic_0082420 = 0x7f0801e7;
    public static final int courses_course_ic_0082450 = 0x7f0801e8;
    public static final int courses_course_ic_0090347 = 0x7f0801e9;
    public static final int courses_course_ic_0091850 = 0x7f0801ea;
    public static final int courses_course_ic_0091910 = 0x7f0801eb;
    public static final int courses_course_ic_0091920 = 0x7f0801ec;
    public static final int courses_course_ic_0092000 = 0x7f0801ed;
    public static final int courses_course_ic_0092010 = 0x7f0801ee;
    public static final int courses_course_ic_0092020 = 0x7f0801ef;
    public static final int courses_course_ic_0100227 = 0x7f0801f0;
    public static final int courses_course_ic_0100910 = 0x7f0801f1;
    public static final int courses_course_ic_0101050 = 0x7f0801f2;
    public static final int courses_course_ic_0101060 = 0x7f0801f3;
    public static final int courses_course_ic_0101080 = 0x7f0801f4;
    public static final int courses_course_ic_0101840 = 0x7f0801f5;
    public static final int courses_course_ic_0110377 = 0x7f0801f6;
    public static final int courses_course_ic_0111940 = 0x7f0801f7;
    public static final int courses_course_ic_0111950 = 0x7f0801f8;
    public static final int courses_course_ic_0111960 = 0x7f0801f9;
    public static final int courses_course_ic_0111970 = 0x7f0801fa;
    public static final int courses_course_ic_0112340 = 0x7f0801fb;
    public static final int courses_course_ic_0112380 = 0x7f0801fc;
    public static final int courses_course_ic_0112410 = 0x7f0801fd;
    public static final int courses_course_ic_0121237 = 0x7f0801fe;
    public static final int courses_course_ic_0121350 = 0x7f0801ff;
    public static final int courses_course_ic_0131930 = 0x7f080200;
    public static final int courses_course_ic_0142270 = 0x7f080201;
    /**
     * Names with underscores inside the suffix, such as 12_1042_7, come after all suffixes
     * starting with '0', because '1' and '5' sort after '0'. They take 0x202 to 0x20e.
     */
    public static final int courses_course_ic_12_1042_7 = 0x7f080202;
    public static final int courses_course_ic_12_1043_0 = 0x7f080203;
    public static final int courses_course_ic_1__201 = 0x7f080204;
    public static final int courses_course_ic_5_1043_0 = 0x7f080205;
    public static final int courses_course_ic_5_1044_7 = 0x7f080206;
    public static final int courses_course_ic_5_1045_0 = 0x7f080207;
    public static final int courses_course_ic_6_1049_7 = 0x7f080208;
    public static final int courses_course_ic_6_1169_7 = 0x7f080209;
    public static final int courses_course_ic_6_1170_7 = 0x7f08020a;
    public static final int courses_course_ic_6_1171_7 = 0x7f08020b;
    public static final int courses_course_ic_6_1172_7 = 0x7f08020c;
    public static final int courses_course_ic_6_1176_7 = 0x7f08020d;
    public static final int courses_course_ic_6_1177_7 = 0x7f08020e;
    /**
     * The course icon default is entry 0x20f, decimal 527, which makes its full decimal ID
     * 2131230720 + 527 = 2131231247.
     */
    public static final int courses_course_ic_default = 0x7f08020f;
    /**
     * External course icons are ordered as text, so icon 1 at 0x210 is followed by icon 11 at
     * 0x211, not by icon 2. For two-digit numbers the _activated and _normal variants come
     * directly after the base: 11 is 0x211, 11_activated 0x212, 11_normal 0x213.
     */
    public static final int courses_external_course_ic_1 = 0x7f080210;
    public static final int courses_external_course_ic_11 = 0x7f080211;
    
    public static final int courses_external_course_ic_11_activated = 0x7f080212;
    
    public static final int courses_external_course_ic_11_normal = 0x7f080213;
    public static final int courses_external_course_ic_12 = 0x7f080214;
    
    public static final int courses_external_course_ic_12_activated = 0x7f080215;
    
    public static final int courses_external_course_ic_12_normal = 0x7f080216;
    public static final int courses_external_course_ic_13 = 0x7f080217;
    
    public static final int courses_external_course_ic_13_activated = 0x7f080218;
    
    public static final int courses_external_course_ic_13_normal = 0x7f080219;
    public static final int courses_external_course_ic_14 = 0x7f08021a;
    
    public static final int courses_external_course_ic_14_activated = 0x7f08021b;
    
    public static final int courses_external_course_ic_14_normal = 0x7f08021c;
    public static final int courses_external_course_ic_15 = 0x7f08021d;
    
    public static final int courses_external_course_ic_15_activated = 0x7f08021e;
    
    public static final int courses_external_course_ic_15_normal = 0x7f08021f;
    public static final int courses_external_course_ic_16 = 0x7f080220;
    
    public static final int courses_external_course_ic_16_activated = 0x7f080221;
    
    public static final int courses_external_course_ic_16_normal = 0x7f080222;
    public static final int courses_external_course_ic_19 = 0x7f080223;
    
    public static final int courses_external_course_ic_19_activated = 0x7f080224;
    
    public static final int courses_external_course_ic_19_normal = 0x7f080225;
    
    /**
     * Icon 1's variants sit here at 0x226 and 0x227, after the whole 11 to 19 run, because '_'
     * sorts after every digit. Icon 1 activated is therefore icon 1 + 22, not + 1, since 0x226 -
     * 0x210 = 22.
     */
    public static final int courses_external_course_ic_1_activated = 0x7f080226;
    
    public static final int courses_external_course_ic_1_normal = 0x7f080227;
    /**
     * Icon 2 at 0x228 is followed by icon 20 at 0x229. Its own variants sit further on at 0x235
     * and 0x236, after the 20s. Icon 3 and its variants at 0x24d and 0x24e follow the same
     * pattern.
     */
    public static final int courses_external_course_ic_2 = 0x7f080228;
    public static final int courses_external_course_ic_20 = 0x7f080229;
    
    public static final int courses_external_course_ic_20_activated = 0x7f08022a;
    
    public static final int courses_external_course_ic_20_normal = 0x7f08022b;
    public static final int courses_external_course_ic_21 = 0x7f08022c;
    
    public static final int courses_external_course_ic_21_activated = 0x7f08022d;
    
    public static final int courses_external_course_ic_21_normal = 0x7f08022e;
    
    public static final int courses_external_course_ic_27 = 0x7f08022f;
    
    public static final int courses_external_course_ic_27_activated = 0x7f080230;
    
    public static final int courses_external_course_ic_27_normal = 0x7f080231;
    public static final int courses_external_course_ic_29 = 0x7f080232;
    
    public static final int courses_external_course_ic_29_activated = 0x7f080233;
    
    public static final int courses_external_course_ic_29_normal = 0x7f080234;
    
    public static final int courses_external_course_ic_2_activated = 0x7f080235;
    
    public static final int courses_external_course_ic_2_normal = 0x7f080236;
    
    public static final int courses_external_course_ic_3 = 0x7f080237;
    public static final int courses_external_course_ic_31 = 0x7f080238;
    
    public static final int courses_external_course_ic_31_activated = 0x7f080239;
    
    public static final int courses_external_course_ic_31_normal = 0x7f08023a;
    public static final int courses_external_course_ic_32 = 0x7f08023b;
    
    public static final int courses_external_course_ic_32_activated = 0x7f08023c;
    
    public static final int courses_external_course_ic_32_normal = 0x7f08023d;
    
    public static final int courses_external_course_ic_33 = 0x7f08023e;
    
    public static final int courses_external_course_ic_33_activated = 0x7f08023f;
    
    public static final int courses_external_course_ic_33_normal = 0x7f080240;
    
    public static final int courses_external_course_ic_34 = 0x7f080241;
    
    public static final int courses_external_course_ic_34_activated = 0x7f080242;
    
    public static final int courses_external_course_ic_34_normal = 0x7f080243;
    
    /**
     * Icons 35, 36 and 37 have no _activated or _normal fields, so the +1/+2 layout of their
     * neighbours does not apply. Stepping from 35 by one reaches 36, not a variant.
     */
    public static final int courses_external_course_ic_35 = 0x7f080244;
    
    public static final int courses_external_course_ic_36 = 0x7f080245;
    
    public static final int courses_external_course_ic_37 = 0x7f080246;
    public static final int courses_external_course_ic_38 = 0x7f080247;
    
    public static final int courses_external_course_ic_38_activated = 0x7f080248;
    
    public static final int courses_external_course_ic_38_normal = 0x7f080249;
    public static final int courses_external_course_ic_39 = 0x7f08024a;
    
    public static final int courses_external_course_ic_39_activated = 0x7f08024b;
    
    public static final int courses_external_course_ic_39_normal = 0x7f08024c;
    
    public static final int courses_external_course_ic_3_activated = 0x7f08024d;
    
    public static final int courses_external_course_ic_3_normal = 0x7f08024e;
    
    /**
     * Single-digit icons 5 to 9 have no two-digit neighbours. Each base is therefore followed
     * directly by its variants: 5 at 0x24f, activated 0x250, normal 0x251, and 6 starts at 0x252,
     * three higher.
     */
    public static final int courses_external_course_ic_5 = 0x7f08024f;
    
    public static final int courses_external_course_ic_5_activated = 0x7f080250;
    
    public static final int courses_external_course_ic_5_normal = 0x7f080251;
    
    public static final int courses_external_course_ic_6 = 0x7f080252;
    
    public static final int courses_external_course_ic_6_activated = 0x7f080253;
    
    public static final int courses_external_course_ic_6_normal = 0x7f080254;
    
    public static final int courses_external_course_ic_7 = 0x7f080255;
    
    public static final int courses_external_course_ic_7_activated = 0x7f080256;
    
    public static final int courses_external_course_ic_7_normal = 0x7f080257;
    
    public static final int courses_external_course_ic_8 = 0x7f080258;
    
    public static final int courses_external_course_ic_8_activated = 0x7f080259;
    
    public static final int courses_external_course_ic_8_normal = 0x7f08025a;
    
    public static final int courses_external_course_ic_9 = 0x7f08025b;
    
    public static final int courses_external_course_ic_9_activated = 0x7f08025c;
    
    public static final int courses_external_course_ic_9_normal = 0x7f08025d;
    
    /**
     * Stage train button base 0x25e, _normal 0x25f, _pressed 0x260.
     */
    public static final int courses_stage_train_btn = 0x7f08025e;
    
    public static final int courses_stage_train_btn_normal = 0x7f08025f;
    
    public static final int courses_stage_train_btn_pressed = 0x7f080260;
    /**
     * Study guide course base 0x261, then disable 0x262, normal 0x263 and pressed 0x264.
     */
    public static final int courses_study_guide_course = 0x7f080261;
    
    public static final int courses_study_guide_course_disable = 0x7f080262;
    
    public static final int courses_study_guide_course_normal = 0x7f080263;
    
    public static final int courses_study_guide_course_pressed = 0x7f080264;
    
    /**
     * The download backgrounds have a plain base at 0x265 and numbered bg3 to bg9 at 0x266 to
     * 0x26c. Background n, for n from 3 to 9, is download_bg3 + (n - 3); for example 7 gives 0x266
     * + 4 = 0x26a.
     */
    public static final int courses_study_guide_download_bg = 0x7f080265;
    
    public static final int courses_study_guide_download_bg3 = 0x7f080266;
    
    public static final int courses_study_guide_download_bg4 = 0x7f080267;
    
    public static final int courses_study_guide_download_bg5 = 0x7f080268;
    
    public static final int courses_study_guide_download_bg6 = 0x7f080269;
    
    public static final int courses_study_guide_download_bg7 = 0x7f08026a;
    
    public static final int courses_study_guide_download_bg8 = 0x7f08026b;
    
    public static final int courses_study_guide_download_bg9 = 0x7f08026c;
    
    /**
     * The download buttons mirror the backgrounds eight entries higher: download_btn 0x26d, btn3
     * 0x26e, up to btn9 0x274. For instance bg9 0x26c + 8 = 0x274 is btn9.
     */
    public static final int courses_study_guide_download_btn = 0x7f08026d;
    
    public static final int courses_study_guide_download_btn3 = 0x7f08026e;
    
    public static final int courses_study_guide_download_btn4 = 0x7f08026f;
    
    public static final int courses_study_guide_download_btn5 = 0x7f080270;
    
    public static final int courses_study_guide_download_btn6 = 0x7f080271;
    
    public static final int courses_study_guide_download_btn7 = 0x7f080272;
    
    public static final int courses_study_guide_download_btn8 = 0x7f080273;
    
    public static final int courses_study_guide_download_btn9 = 0x7f080274;
    
    /**
     * The button for 2 is declared as courses_study_guide_download_btn_2, with an underscore, and
     * sorts after btn9 at 0x275. The +8 rule from the backgrounds does not reach it.
     */
    public static final int courses_study_guide_download_btn_2 = 0x7f080275;
    
    /**
     * Downloaded backgrounds: base 0x276, then bg2 to bg9 at 0x277 to 0x27e. Background n is
     * downloaded_bg2 + (n - 2), and for n from 3 to 9 it is the matching download background plus
     * 18, for example 0x266 + 18 = 0x278.
     */
    public static final int courses_study_guide_downloaded_bg = 0x7f080276;
    
    public static final int courses_study_guide_downloaded_bg2 = 0x7f080277;
    
    public static final int courses_study_guide_downloaded_bg3 = 0x7f080278;
    
    public static final int courses_study_guide_downloaded_bg4 = 0x7f080279;
    
    public static final int courses_study_guide_downloaded_bg5 = 0x7f08027a;
    
    public static final int courses_study_guide_downloaded_bg6 = 0x7f08027b;
    
    public static final int courses_study_guide_downloaded_bg7 = 0x7f08027c;
    
    public static final int courses_study_guide_downloaded_bg8 = 0x7f08027d;
    
    public static final int courses_study_guide_downloaded_bg9 = 0x7f08027e;
    
    public static final int courses_study_guide_smart_study_bg = 0x7f08027f;
    
    public static final int courses_study_guide_try_see_bg = 0x7f080280;
    public static final int current_bg_icon = 0x7f080281;
    public static final int current_point_icon = 0x7f080282;
    public static final int custom_divider = 0x7f080283;
    /**
     * The cy_ series is ordered as text: cy_1 at 0x284, cy_10 to cy_19 at 0x285 to 0x28e, cy_2 at
     * 0x28f, cy_20 to cy_26 at 0x290 to 0x296, then cy_3 to cy_9 at 0x297 to 0x29d. cy_2 is
     * therefore cy_1 + 11, not + 1.
     */
    public static final int cy_1 = 0x7f080284;
    public static final int cy_10 = 0x7f080285;
    public static final int cy_11 = 0x7f080286;
    public static final int cy_12 = 0x7f080287;
    public static final int cy_13 = 0x7f080288;
    public static final int cy_14 = 0x7f080289;
    public static final int cy_15 = 0x7f08028a;
    public static final int cy_16 = 0x7f08028b;
    public static final int cy_17 = 0x7f08028c;
    public static final int cy_18 = 0x7f08028d;
    public static final int cy_19 = 0x7f08028e;
    /**
     * Because of that ordering, picking a cy_ entry from a number n needs a table or a switch over
     * the fields; adding n - 1 to cy_1 works only for n = 1.
     */
    public static final int cy_2 = 0x7f08028f;
    public static final int cy_20 = 0x7f080290;
    public static final int cy_21 = 0x7f080291;
    public static final int cy_22 = 0x7f080292;
    public static final int cy_23 = 0x7f080293;
    public static final int cy_24 = 0x7f080294;
    public static final int cy_25 = 0x7f080295;
    public static final int cy_26 = 0x7f080296;
    /**
     * cy_3 to cy_9 are the one stretch where plain arithmetic holds: cy_n = cy_3 + (n - 3) for n
     * from 3 to 9, for example cy_9 = 0x297 + 6 = 0x29d.
     */
    public static final int cy_3 = 0x7f080297;
    public static final int cy_4 = 0x7f080298;
    public static final int cy_5 = 0x7f080299;
    public static final int cy_6 = 0x7f08029a;
    public static final int cy_7 = 0x7f08029b;
    public static final int cy_8 = 0x7f08029c;
    public static final int cy_9 = 0x7f08029d;
    /**
     * cy_member, cy_project_item_bg, cy_project_pop_item_bg and cy_space_bg follow cy_9 at 0x29e
     * to 0x2a1. A step past cy_9 lands on these fields.
     */
    public static final int cy_member = 0x7f08029e;
    public static final int cy_project_item_bg = 0x7f08029f;
    public static final int cy_project_pop_item_bg = 0x7f0802a0;
    public static final int cy_space_bg = 0x7f0802a1;
    public static final int cyproject_empty = 0x7f0802a2;
    public static final int daily_paper_dialog_corners_round_btn = 0x7f0802a3;
    public static final int dark_round_bg = 0x7f0802a4;
    public static final int decline2x = 0x7f0802a5;
    public static final int default_actived = 0x7f0802a6;
    public static final int default_course = 0x7f0802a7;
    public static final int default_course_icon = 0x7f0802a8;
    public static final int delete_icon = 0x7f0802a9;
    public static final int desc_icon = 0x7f0802aa;
    public static final int desc_icon_fail = 0x7f0802ab;
    public static final int design_bottom_navigation_item_background = 0x7f0802ac;
    public static final int design_fab_background = 0x7f0802ad;
    public static final int design_ic_visibility = 0x7f0802ae;
    public static final int design_ic_visibility_off = 0x7f0802af;
    public static final int design_password_eye = 0x7f0802b0;
    public static final int design_snackbar_background = 0x7f0802b1;
    public static final int dialog_body_bg = 0x7f0802b2;
    public static final int dialog_header_bg = 0x7f0802b3;
    public static final int dialog_tail_bg = 0x7f0802b4;
    public static final int dialog_top_bg = 0x7f0802b5;
    public static final int divider = 0x7f0802b6;
    public static final int djlq = 0x7f0802b7;
    public static final int doc_iem_bg = 0x7f0802b8;
    public static final int down_icon = 0x7f0802b9;
    public static final int download_bg = 0x7f0802ba;
    public static final int downloads_checkbox_style = 0x7f0802bb;
    public static final int downloads_finished_empty = 0x7f0802bc;
    /**
     * Download control icons pause, resume and start are consecutive at 0x2bd to 0x2bf, in
     * alphabetical order.
     */
    public static final int downloads_ic_pause = 0x7f0802bd;
    public static final int downloads_ic_resume = 0x7f0802be;
    public static final int downloads_ic_start = 0x7f0802bf;
    /**
     * Downloaded list item base 0x2c0, _normal 0x2c1, _pressed 0x2c2.
     */
    public static final int downloads_list_item_downloaded_bg = 0x7f0802c0;
    public static final int downloads_list_item_downloaded_bg_normal = 0x7f0802c1;
    public static final int downloads_list_item_downloaded_bg_pressed = 0x7f0802c2;
    public static final int downloads_progress_bar = 0x7f0802c3;
    public static final int edit_bg = 0x7f0802c4;
    public static final int edit_left_icon_d = 0x7f0802c5;
    public static final int edit_left_icon_w = 0x7f0802c6;
    /**
     * The emoji_kf_ series also sorts as text: 1 at 0x2c7, 10 to 19 at 0x2c8 to 0x2d1, 2 at 0x2d2,
     * 20 to 29, 3, 30 to 39, 4 at 0x2e8, 40 at 0x2e9, then 5 to 9 at 0x2ea to 0x2ee. emoji_kf_1 +
     * 4 is 0x2cb, which is emoji_kf_13, not emoji_kf_5.
     */
    public static final int emoji_kf_1 = 0x7f0802c7;
    public static final int emoji_kf_10 = 0x7f0802c8;
    public static final int emoji_kf_11 = 0x7f0802c9;
    public static final int emoji_kf_12 = 0x7f0802ca;
    public static final int emoji_kf_13 = 0x7f0802cb;
    public static final int emoji_kf_14 = 0x7f0802cc;
    public static final int emoji_kf_15 = 0x7f0802cd;
    public static final int emoji_kf_16 = 0x7f0802ce;
    public static final int emoji_kf_17 = 0x7f0802cf;
    public static final int emoji_kf_18 = 0x7f0802d0;
    public static final int emoji_kf_19 = 0x7f0802d1;
    /**
     * The last single digits are the only simple run: emoji n for n from 5 to 9 is emoji_kf_5 + (n
     * - 5), from 0x2ea to 0x2ee. Every other emoji needs an explicit mapping.
     */
    public static final int emoji_kf_2 = 0x7f0802d2;
    public static final int emoji_kf_20 = 0x7f0802d3;
    public static final int emoji_kf_21 = 0x7f0802d4;
    public static final int emoji_kf_22 = 0x7f0802d5;
    public static final int emoji_kf_23 = 0x7f0802d6;
    public static final int emoji_kf_24 = 0x7f0802d7;
    public static final int emoji_kf_25 = 0x7f0802d8;
    public static final int emoji_kf_26 = 0x7f0802d9;
    public static final int emoji_kf_27 = 0x7f0802da;
    public static final int emoji_kf_28 = 0x7f0802db;
    public static final int emoji_kf_29 = 0x7f0802dc;
    public static final int emoji_kf_3 = 0x7f0802dd;
    public static final int emoji_kf_30 = 0x7f0802de;
    public static final int emoji_kf_31 = 0x7f0802df;
    public static final int emoji_kf_32 = 0x7f0802e0;
    public static final int emoji_kf_33 = 0x7f0802e1;
    public static final int emoji_kf_34 = 0x7f0802e2;
    public static final int emoji_kf_35 = 0x7f0802e3;
    public static final int emoji_kf_36 = 0x7f0802e4;
    public static final int emoji_kf_37 = 0x7f0802e5;
    public static final int emoji_kf_38 = 0x7f0802e6;
    public static final int emoji_kf_39 = 0x7f0802e7;
    public static final int emoji_kf_4 = 0x7f0802e8;
    public static final int emoji_kf_40 = 0x7f0802e9;
    /**
     * emoji_kf_5 is entry 0x2ea, decimal 746, so its full decimal ID is 2131230720 + 746 =
     * 2131231466.
     */
    public static final int emoji_kf_5 = 0x7f0802ea;
    public static final int emoji_kf_6 = 0x7f0802eb;
    public static final int emoji_kf_7 = 0x7f0802ec;
    public static final int emoji_kf_8 = 0x7f0802ed;
    public static final int emoji_kf_9 = 0x7f0802ee;
    public static final int empty_exe_icon = 0x7f0802ef;
    public static final int enter_btn = 0x7f0802f0;
    public static final int entry_project_bg = 0x7f0802f1;
    public static final int entry_project_enable_bg = 0x7f0802f2;
    public static final int exam_ana_header_rectangle = 0x7f0802f3;
    public static final int exam_ana_header_tag = 0x7f0802f4;
    public static final int exam_disable = 0x7f0802f5;
    public static final int exam_enable = 0x7f0802f6;
    public static final int exam_icon = 0x7f0802f7;
    public static final int exam_rectangle_with_border = 0x7f0802f8;
    public static final int exam_rectangle_with_radius = 0x7f0802f9;
    public static final int exam_state_bg = 0x7f0802fa;
    public static final int exe_accuracy_bg = 0x7f0802fb;
    public static final int expand = 0x7f0802fc;
    public static final int expander_group = 0x7f0802fd;
    public static final int favorite_icon = 0x7f0802fe;
    public static final int favorites_icon = 0x7f0802ff;
    public static final int favorites_icon_smal = 0x7f080300;
    public static final int feedback_icon = 0x7f080301;
    public static final int filter_down = 0x7f080302;
    public static final int filter_up = 0x7f080303;
    public static final int font = 0x7f080304;
    public static final int font2x = 0x7f080305;
    public static final int free_study_bg = 0x7f080306;
    public static final int free_study_bt = 0x7f080307;
    public static final int free_study_button = 0x7f080308;
    public static final int free_study_uncheck_bg = 0x7f080309;
    public static final int full_screen = 0x7f08030a;
    public static final int full_screen_back = 0x7f08030b;
    public static final int function_desc = 0x7f08030c;
    public static final int gray_100_round_bg = 0x7f08030d;
    public static final int gray_200_2dp_round_bg = 0x7f08030e;
    public static final int gray_300_line = 0x7f08030f;
    public static final int gray_50_10dp_round_bg = 0x7f080310;
    public static final int gray_50_2dp_round_bg = 0x7f080311;
    public static final int gray_50_round_bg = 0x7f080312;
    public static final int gray_arrow_down = 0x7f080313;
    public static final int gray_arrow_up = 0x7f080314;
    public static final int gray_circle = 0x7f080315;
    public static final int gray_round_bg = 0x7f080316;
    public static final int gray_search_bar = 0x7f080317;
    public static final int graycover = 0x7f080318;
    public static final int green_box2x = 0x7f080319;
    public static final int greencover = 0x7f08031a;
    public static final int greenmemo2x = 0x7f08031b;
    public static final int grid = 0x7f08031c;
    /**
     * Each guide block is a center entry followed by numbered parts: guide1 0x31d to 0x320, guide2
     * 0x321 to 0x324, guide3 0x325 to 0x329. guide3 has a fifth part, center4, so the four-entry
     * stride that works from guide1 to guide2 fails from guide3 on.
     */
    public static final int guide1_center = 0x7f08031d;
    public static final int guide1_center1 = 0x7f08031e;
    public static final int guide1_center2 = 0x7f08031f;
    public static final int guide1_center3 = 0x7f080320;
    public static final int guide2_center = 0x7f080321;
    public static final int guide2_center1 = 0x7f080322;
    public static final int guide2_center2 = 0x7f080323;
    public static final int guide2_center3 = 0x7f080324;
    public static final int guide3_center = 0x7f080325;
    public static final int guide3_center1 = 0x7f080326;
    public static final int guide3_center2 = 0x7f080327;
    public static final int guide3_center3 = 0x7f080328;
    public static final int guide3_center4 = 0x7f080329;
    /**
     * guide4 has no plain center field. It starts at center1, 0x32a, and ends with center4_img at
     * 0x32d, so guideN_center naming cannot be assumed for block 4.
     */
    public static final int guide4_center1 = 0x7f08032a;
    public static final int guide4_center2 = 0x7f08032b;
    public static final int guide4_center3 = 0x7f08032c;
    public static final int guide4_center4_img = 0x7f08032d;
    /**
     * The word-numbered guides sort by spelling: five 0x32e, four 0x32f, one 0x330, three 0x331,
     * then guide_toolbar_bg 0x332 and two 0x333. Stepping through the values gives five, four,
     * one, three, not one to five.
     */
    public static final int guide_five = 0x7f08032e;
    public static final int guide_four = 0x7f08032f;
    public static final int guide_one = 0x7f080330;
    
    public static final int guide_three = 0x7f080331;
    
    public static final int guide_toolbar_bg = 0x7f080332;
    
    public static final int guide_two = 0x7f080333;
    
    /**
     * quademex_empty at 0x334 sits between guide_two and half_white_bg. Its value comes from that
     * declaration position, even though its name does not sort there.
     */
    public static final int quademex_empty = 0x7f080334;
    
    public static final int half_white_bg = 0x7f080335;
    public static final int head_bg = 0x7f080336;
    public static final int heat_bg = 0x7f080337;
    public static final int highlight = 0x7f080338;
    public static final int highlight_btn_bg = 0x7f080339;
    public static final int highlight_empty = 0x7f08033a;
    public static final int highlight_top_bar_dark_mode = 0x7f08033b;
    public static final int highlight_topbar_day_mode = 0x7f08033c;
    public static final int home2x = 0x7f08033d;
    /**
     * home_book_back0 0x33e and home_book_back1 0x33f: back n is home_book_back0 + n for n 0 or 1.
     */
    public static final int home_book_back0 = 0x7f08033e;
    public static final int home_book_back1 = 0x7f08033f;
    public static final int home_box = 0x7f080340;
    public static final int homeground = 0x7f080341;
    public static final int ic_action_stat_reply = 0x7f080342;
    public static final int ic_action_stat_share = 0x7f080343;
    /**
     * Add-picture normal 0x344 and pressed 0x345, then attachment normal 0x348 and pressed 0x349.
     * In both pairs pressed is normal plus one.
     */
    public static final int ic_addpic_normal = 0x7f080344;
    public static final int ic_addpic_pressed = 0x7f080345;
    public static final int ic_arrow_down = 0x7f080346;
    public static final int ic_arrow_up = 0x7f080347;
    public static final int ic_attachment_normal = 0x7f080348;
    public static final int ic_attachment_pressed = 0x7f080349;
    public static final int ic_cy_member = 0x7f08034a;
    public static final int ic_cy_project = 0x7f08034b;
    /**
     * Each of ic_email, ic_phone, ic_pwd and ic_verify is followed directly by its _unselected
     * partner, for example email 0x34c and 0x34d. ic_username, 0x376, follows the same rule with
     * 0x377.
     */
    public static final int ic_email = 0x7f08034c;
    public static final int ic_email_unselected = 0x7f08034d;
    /**
     * ic_expander_close 0x34e comes before ic_expander_open 0x34f, by name.
     */
    public static final int ic_expander_close = 0x7f08034e;
    public static final int ic_expander_open = 0x7f08034f;
    public static final int ic_gray_delete = 0x7f080350;
    public static final int ic_info_black_24dp = 0x7f080351;
    public static final int ic_keyboard_arrow_right = 0x7f080352;
    public static final int ic_login_logo = 0x7f080353;
    public static final int ic_menu_camera = 0x7f080354;
    public static final int ic_menu_gallery = 0x7f080355;
    public static final int ic_menu_manage = 0x7f080356;
    public static final int ic_menu_send = 0x7f080357;
    public static final int ic_menu_share = 0x7f080358;
    public static final int ic_menu_slideshow = 0x7f080359;
    public static final int ic_module_studied = 0x7f08035a;
    /**
     * The ic_monitor_* icons run in name order from 0x35b to 0x367. The detail icons occupy 0x35c
     * to 0x362, between current_score and excellent_score.
     */
    public static final int ic_monitor_current_score = 0x7f08035b;
    public static final int ic_monitor_detail_exe_answer = 0x7f08035c;
    public static final int ic_monitor_detail_exe_detail = 0x7f08035d;
    public static final int ic_monitor_detail_exe_percentage = 0x7f08035e;
    public static final int ic_monitor_detail_exercise = 0x7f08035f;
    public static final int ic_monitor_detail_material = 0x7f080360;
    public static final int ic_monitor_detail_total_time = 0x7f080361;
    public static final int ic_monitor_detail_video = 0x7f080362;
    public static final int ic_monitor_excellent_score = 0x7f080363;
    public static final int ic_monitor_failed = 0x7f080364;
    public static final int ic_monitor_passed = 0x7f080365;
    public static final int ic_monitor_standard_score = 0x7f080366;
    public static final int ic_monitor_unstarted = 0x7f080367;
    public static final int ic_mtrl_chip_checked_black = 0x7f080368;
    
    public static final int ic_mtrl_chip_checked_circle = 0x7f080369;
    
    public static final int ic_mtrl_chip_close_circle = 0x7f08036a;
    
    public static final int ic_notifications_black_24dp = 0x7f08036b;
    public static final int ic_phone = 0x7f08036c;
    public static final int ic_phone_unselected = 0x7f08036d;
    public static final int ic_pwd = 0x7f08036e;
    public static final int ic_pwd_unselected = 0x7f08036f;
    public static final int ic_review = 0x7f080370;
    public static final int ic_send = 0x7f080371;
    public static final int ic_stat_download = 0x7f080372;
    public static final int ic_subject_title = 0x7f080373;
    public static final int ic_sync_black_24dp = 0x7f080374;
    /**
     * ic_ixrafen_title at 0x375 sits between ic_sync_black_24dp and ic_username, so ic_username
     * and ic_username_unselected take 0x376 and 0x377.
     */
    public static final int ic_ixrafen_title = 0x7f080375;
    public static final int ic_username = 0x7f080376;
    public static final int ic_username_unselected = 0x7f080377;
    public static final int ic_verify = 0x7f080378;
    public static final int ic_verify_unselected = 0x7f080379;
    public static final int icom_my_daily_bottom_dialog_item_commited = 0x7f08037a;
    
    public static final int icon_attendance = 0x7f08037b;
    public static final int icon_book_info_close = 0x7f08037c;
    public static final int icon_course_exe = 0x7f08037d;
    public static final int icon_course_favorite = 0x7f08037e;
    public static final int icon_course_monitor = 0x7f08037f;
    public static final int icon_course_plan = 0x7f080380;
    public static final int icon_course_report = 0x7f080381;
    public static final int icon_create_team_add = 0x7f080382;
    public static final int icon_create_team_leader = 0x7f080383;
    public static final int icon_cy_coach_advantage = 0x7f080384;
    public static final int icon_cy_coach_business = 0x7f080385;
    public static final int icon_cy_coach_download_left = 0x7f080386;
    
    public static final int icon_cy_coach_empty = 0x7f080387;
    
    public static final int icon_cy_coach_group = 0x7f080388;
    
    public static final int icon_cy_coach_introduction = 0x7f080389;
    
    public static final int icon_cy_coach_number = 0x7f08038a;
    
    public static final int icon_cy_coach_region = 0x7f08038b;
    
    public static final int icon_cy_coach_talk_left = 0x7f08038c;
    
    public static final int icon_cy_coach_trade = 0x7f08038d;
    
    public static final int icon_daily_after_empty = 0x7f08038e;
    
    public static final int icon_daily_paper_commit_time = 0x7f08038f;
    
    public static final int icon_daily_paper_manage = 0x7f080390;
    
    public static final int icon_daily_paper_set_time = 0x7f080391;
    
    public static final int icon_daily_paper_stantard_arrow_bottom = 0x7f080392;
    
    public static final int icon_daily_paper_stantard_arrow_top = 0x7f080393;
    
    public static final int icon_daily_paper_students_number = 0x7f080394;
    
    public static final int icon_daily_paper_year_arrow_bottom = 0x7f080395;
    
    public static final int icon_daily_paper_year_arrow_top = 0x7f080396;
    
    public static final int icon_eeo_empty = 0x7f080397;
    /**
     * The ten energy digits take 0x398 to 0x3a1, so digit d maps to icon_energy_number_0 + d. For
     * example 7 gives 0x7f080398 + 7 = 0x7f08039f, the declared icon_energy_number_7.
     */
    public static final int icon_energy_number_0 = 0x7f080398;
    public static final int icon_energy_number_1 = 0x7f080399;
    public static final int icon_energy_number_2 = 0x7f08039a;
    public static final int icon_energy_number_3 = 0x7f08039b;
    public static final int icon_energy_number_4 = 0x7f08039c;
    public static final int icon_energy_number_5 = 0x7f08039d;
    public static final int icon_energy_number_6 = 0x7f08039e;
    public static final int icon_energy_number_7 = 0x7f08039f;
    public static final int icon_energy_number_8 = 0x7f0803a0;
    public static final int icon_energy_number_9 = 0x7f0803a1;
    /**
     * The plus sign takes 0x3a2, directly after digit 9, so icon_energy_number_0 + 10 reaches this
     * field instead of an out-of-range value.
     */
    public static final int icon_energy_number_add = 0x7f0803a2;
    /**
     * The frames are zero-padded, 01 to 42, so text order equals numeric order and they are
     * consecutive from 0x3a3 to 0x3cc. Frame n is icon_energy_value_01 + (n - 1); frame 42 is
     * 0x3a3 + 41 = 0x3cc, unlike the cy_ and emoji_kf_ series.
     */
    public static final int icon_energy_value_01 = 0x7f0803a3;
    public static final int icon_energy_value_02 = 0x7f0803a4;
    public static final int icon_energy_value_03 = 0x7f0803a5;
    public static final int icon_energy_value_04 = 0x7f0803a6;
    public static final int icon_energy_value_05 = 0x7f0803a7;
    public static final int icon_energy_value_06 = 0x7f0803a8;
    public static final int icon_energy_value_07 = 0x7f0803a9;
    public static final int icon_energy_value_08 = 0x7f0803aa;
    public static final int icon_energy_value_09 = 0x7f0803ab;
    public static final int icon_energy_value_10 = 0x7f0803ac;
    public static final int icon_energy_value_11 = 0x7f0803ad;
    public static final int icon_energy_value_12 = 0x7f0803ae;
    public static final int icon_energy_value_13 = 0x7f0803af;
    public static final int icon_energy_value_14 = 0x7f0803b0;
    public static final int icon_energy_value_15 = 0x7f0803b1;
    public static final int icon_energy_value_16 = 0x7f0803b2;
    public static final int icon_energy_value_17 = 0x7f0803b3;
    public static final int icon_energy_value_18 = 0x7f0803b4;
    public static final int icon_energy_value_19 = 0x7f0803b5;
    public static final int icon_energy_value_20 = 0x7f0803b6;
    public static final int icon_energy_value_21 = 0x7f0803b7;
    public static final int icon_energy_value_22 = 0x7f0803b8;
    public static final int icon_energy_value_23 = 0x7f0803b9;
    public static final int icon_energy_value_24 = 0x7f0803ba;
    public static final int icon_energy_value_25 = 0x7f0803bb;
    public static final int icon_energy_value_26 = 0x7f0803bc;
    public static final int icon_energy_value_27 = 0x7f0803bd;
    public static final int icon_energy_value_28 = 0x7f0803be;
    public static final int icon_energy_value_29 = 0x7f0803bf;
    public static final int icon_energy_value_30 = 0x7f0803c0;
    public static final int icon_energy_value_31 = 0x7f0803c1;
    public static final int icon_energy_value_32 = 0x7f0803c2;
    public static final int icon_energy_value_33 = 0x7f0803c3;
    public static final int icon_energy_value_34 = 0x7f0803c4;
    public static final int icon_energy_value_35 = 0x7f0803c5;
    public static final int icon_energy_value_36 = 0x7f0803c6;
    public static final int icon_energy_value_37 = 0x7f0803c7;
    public static final int icon_energy_value_38 = 0x7f0803c8;
    public static final int icon_energy_value_39 = 0x7f0803c9;
    public static final int icon_energy_value_40 = 0x7f0803ca;
    public static final int icon_energy_value_41 = 0x7f0803cb;
    public static final int icon_energy_value_42 = 0x7f0803cc;
    /**
     * After frame 42 at 0x3cc, the next entry 0x3cd is icon_exercise_system1, so an index of 43 or
     * more computed from icon_energy_value_01 lands on unrelated fields.
     */
    public static final int icon_exercise_system1 = 0x7f0803cd;
    public static final int icon_exercise_system_close = 0x7f0803ce;
    public static final int icon_exercise_system_empty = 0x7f0803cf;
    public static final int icon_exercises_list_back_right = 0x7f0803d0;
    public static final int icon_exercises_system_close = 0x7f0803d1;
    public static final int icon_folder = 0x7f0803d2;
    public static final int icon_form_team = 0x7f0803d3;
    public static final int icon_function_development_empty = 0x7f0803d4;
    public static final int icon_live_class = 0x7f0803d5;
    public static final int icon_mentoring_member = 0x7f0803d6;
    public static final int icon_mentoring_member_red = 0x7f0803d7;
    /**
     * icon_message_head1 0x3d8 and head2 0x3d9: head n is head1 + (n - 1) for n 1 or 2.
     */
    public static final int icon_message_head1 = 0x7f0803d8;
    public static final int icon_message_head2 = 0x7f0803d9;
    public static final int icon_my_daily_disable_thumb = 0x7f0803da;
    public static final int icon_my_daily_paper = 0x7f0803db;
    public static final int icon_my_daily_paper_disable = 0x7f0803dc;
    public static final int icon_progress_score = 0x7f0803dd;
    public static final int icon_project_group_default = 0x7f0803de;
    public static final int icon_secu_btn = 0x7f0803df;
    
    /**
     * The study summary arrows run down 0x3e0 then up 0x3e1, the item icon follows at 0x3e2.
     */
    public static final int icon_study_summary_arrow_down = 0x7f0803e0;
    
    public static final int icon_study_summary_arrow_up = 0x7f0803e1;
    
    public static final int icon_study_summary_item = 0x7f0803e2;
    
    public static final int icon_studying_eta_left = 0x7f0803e3;
    
    public static final int icon_studying_quality_left = 0x7f0803e4;
    
    public static final int icon_studying_time_left = 0x7f0803e5;
    public static final int icon_training_practice = 0x7f0803e6;
    public static final int image_download_fail_icon = 0x7f0803e7;
    public static final int img_bg = 0x7f0803e8;
    public static final int incline2x = 0x7f0803e9;
    public static final int index_mark = 0x7f0803ea;
    /**
     * indicator_dot_grey 0x3eb and indicator_dot_white 0x3ec are an adjacent pair, followed by
     * indicator_selector at 0x3ed.
     */
    public static final int indicator_dot_grey = 0x7f0803eb;
    public static final int indicator_dot_white = 0x7f0803ec;
    public static final int indicator_selector = 0x7f0803ed;
    public static final int indicator_setting = 0x7f0803ee;
    public static final int info_btn = 0x7f0803ef;
    public static final int item_add = 0x7f0803f0;
    public static final int item_del = 0x7f0803f1;
    public static final int jindu_icon = 0x7f0803f2;
    public static final int jindu_menu_bg = 0x7f0803f3;
    public static final int jindu_pad = 0x7f0803f4;
    public static final int jjflfgzyddyywgfzxqzmk = 0x7f0803f5;
    public static final int jrscjczscc = 0x7f0803f6;
    public static final int jrscjczsjj = 0x7f0803f7;
    public static final int jrscjczsqzmn = 0x7f0803f8;
    public static final int kf_ask_like_icon_liked = 0x7f0803f9;
    public static final int kf_btn_recorder_normal = 0x7f0803fa;
    
    public static final int kf_btn_recorder_press = 0x7f0803fb;
    
    public static final int kf_calling_linear = 0x7f0803fc;
    
    public static final int kf_cancel = 0x7f0803fd;
    
    public static final int kf_chat_camera = 0x7f0803fe;
    
    public static final int kf_chat_camera_f = 0x7f0803ff;
    
    public static final int kf_chat_camera_t = 0x7f080400;
    
    public static final int kf_chat_failure_msgs = 0x7f080401;
    
    public static final int kf_chat_file_download = 0x7f080402;
    
    public static final int kf_chat_file_icon = 0x7f080403;
    
    public static final int kf_chat_file_icon_from = 0x7f080404;
    
    public static final int kf_chat_press_speak_btn = 0x7f080405;
    
    public static final int kf_chat_send_btn_selector = 0x7f080406;
    
    public static final int kf_chat_tips_bg = 0x7f080407;
    
    public static final int kf_chat_unreadcount = 0x7f080408;
    
    public static final int kf_chatfrom_bg_normal = 0x7f080409;
    
    public static final int kf_chatfrom_voice_playing = 0x7f08040a;
    
    /**
     * The incoming voice-playing base at 0x40a is followed by frames f1 to f3 at 0x40b to 0x40d,
     * so frame n is the base plus n.
     */
    public static final int kf_chatfrom_voice_playing_f1 = 0x7f08040b;
    
    public static final int kf_chatfrom_voice_playing_f2 = 0x7f08040c;
    
    public static final int kf_chatfrom_voice_playing_f3 = 0x7f08040d;
    
    public static final int kf_chatting_setmode_keyboard_btn = 0x7f08040e;
    
    public static final int kf_chatting_setmode_keyboard_btn_normal = 0x7f08040f;
    
    public static final int kf_chatting_setmode_keyboard_btn_pressed = 0x7f080410;
    
    public static final int kf_chatto_bg_normal = 0x7f080411;
    
    public static final int kf_chatto_bg_normal2 = 0x7f080412;
    
    /**
     * The outgoing voice-playing set repeats the layout nine entries higher: base 0x413, f1 to f3
     * at 0x414 to 0x416. Incoming frame n + 9 gives outgoing frame n, for example 0x40b + 9 =
     * 0x414.
     */
    public static final int kf_chatto_voice_playing = 0x7f080413;
    
    public static final int kf_chatto_voice_playing_f1 = 0x7f080414;
    
    public static final int kf_chatto_voice_playing_f2 = 0x7f080415;
    
    public static final int kf_chatto_voice_playing_f3 = 0x7f080416;
    
    public static final int kf_coner_bg = 0x7f080417;
    
    /**
     * kf_d1 0x418 and kf_d2 0x419 are adjacent.
     */
    public static final int kf_d1 = 0x7f080418;
    
    public static final int kf_d2 = 0x7f080419;
    
    public static final int kf_dialog_loading_bg = 0x7f08041a;
    
    /**
     * The face delete entries run ico_dafeult 0x41b, ico_pressed 0x41c, icon 0x41d. The first is
     * declared with that exact spelling, so a name-based lookup for a "default" suffix finds no
     * field.
     */
    public static final int kf_face_del_ico_dafeult = 0x7f08041b;
    
    public static final int kf_face_del_ico_pressed = 0x7f08041c;
    
    public static final int kf_face_del_icon = 0x7f08041d;
    
    public static final int kf_head_default_local = 0x7f08041e;
    
    public static final int kf_head_default_robot = 0x7f08041f;
    
    public static final int kf_ic_arrow_left = 0x7f080420;
    
    public static final int kf_ic_cycle = 0x7f080421;
    
    public static final int kf_ic_get_app_grey600_36dp = 0x7f080422;
    
    public static final int kf_ic_launcher = 0x7f080423;
    
    public static final int kf_icon_chat_emoji_checked = 0x7f080424;
    
    public static final int kf_icon_chat_emoji_normal = 0x7f080425;
    
    public static final int kf_icon_chat_file = 0x7f080426;
    
    public static final int kf_icon_chat_investigate = 0x7f080427;
    
    public static final int kf_icon_chat_photo = 0x7f080428;
    
    public static final int kf_icon_chat_pic = 0x7f080429;
    
    public static final int kf_icon_chat_vedio = 0x7f08042a;
    
    public static final int kf_icon_chat_voice = 0x7f08042b;
    
    public static final int kf_icon_chattype_add = 0x7f08042c;
    
    public static final int kf_icon_main_button = 0x7f08042d;
    
    public static final int kf_image_download_fail_icon = 0x7f08042e;
    
    public static final int kf_input_bar_bg_active = 0x7f08042f;
    
    public static final int kf_input_bar_bg_normal = 0x7f080430;
    
    public static final int kf_item_viewpager = 0x7f080431;
    
    public static final int kf_main_background = 0x7f080432;
    
    public static final int kf_offlinedialog_et_bg = 0x7f080433;
    
    public static final int kf_pic_thumb_bg = 0x7f080434;
    
    public static final int kf_recorder = 0x7f080435;
    
    /**
     * The robot feedback icons are useful_blue 0x436, useful_grey 0x437, useless_blue 0x438,
     * useless_grey 0x439. Grey is blue plus one, and useless is useful plus two.
     */
    public static final int kf_robot_useful_blue = 0x7f080436;
    
    public static final int kf_robot_useful_grey = 0x7f080437;
    
    public static final int kf_robot_useless_blue = 0x7f080438;
    
    public static final int kf_robot_useless_grey = 0x7f080439;
    
    /**
     * kf_v1 to kf_v7 are consecutive, 0x43a to 0x440, so v n is kf_v1 + (n - 1).
     */
    public static final int kf_v1 = 0x7f08043a;
    
    public static final int kf_v2 = 0x7f08043b;
    
    public static final int kf_v3 = 0x7f08043c;
    
    public static final int kf_v4 = 0x7f08043d;
    
    public static final int kf_v5 = 0x7f08043e;
    
    public static final int kf_v6 = 0x7f08043f;
    
    public static final int kf_v7 = 0x7f080440;
    
    /**
     * The animation frames alternate with their left variants: anim1 0x441, anim1_left 0x442,
     * anim2 0x443, and so on. Frame n is kf_v_anim1 + 2(n - 1), with its left variant one above;
     * anim3 is 0x441 + 4 = 0x445.
     */
    public static final int kf_v_anim1 = 0x7f080441;
    
    public static final int kf_v_anim1_left = 0x7f080442;
    
    public static final int kf_v_anim2 = 0x7f080443;
    
    public static final int kf_v_anim2_left = 0x7f080444;
    
    public static final int kf_v_anim3 = 0x7f080445;
    
    public static final int kf_v_anim3_left = 0x7f080446;
    
    public static final int kf_voice_to_short = 0x7f080447;
    
    public static final int knowledge_btn = 0x7f080448;
    /**
     * The landscape tab icons use one entry per tab, in the same order as the five main tabs:
     * course 0x449 to mine 0x44d. Tab k maps to 0x449 + k, while the main tab base is 0x11a + 3k;
     * live, k = 3, pairs 0x123 with 0x44c.
     */
    public static final int land_common_main_tab_ic_course = 0x7f080449;
    public static final int land_common_main_tab_ic_downloads = 0x7f08044a;
    public static final int land_common_main_tab_ic_learn = 0x7f08044b;
    public static final int land_common_main_tab_ic_live = 0x7f08044c;
    
    /**
     * land_common_main_tab_ic_mine, 0x44d, closes the five landscape tab icons. The next entry,
     * learned at 0x44e, belongs to no tab, so k = 5 is out of range.
     */
    public static final int land_common_main_tab_ic_mine = 0x7f08044d;
    
    public static final int learned = 0x7f08044e;
    public static final int library = 0x7f08044f;
    public static final int light_bg_round = 0x7f080450;
    /**
     * line_divider 0x451, then _2 0x452 and _3 0x453. Divider n for n 2 or 3 is line_divider + (n
     * - 1).
     */
    public static final int line_divider = 0x7f080451;
    
    public static final int line_divider_2 = 0x7f080452;
    
    public static final int line_divider_3 = 0x7f080453;
    
    public static final int line_down = 0x7f080454;
    
    public static final int line_up = 0x7f080455;
    
    public static final int list = 0x7f080456;
    
    public static final int list2x = 0x7f080457;
    
    public static final int list_divider_h = 0x7f080458;
    public static final int live_active_bg = 0x7f080459;
    public static final int live_ask_icon = 0x7f08045a;
    public static final int live_back_icon = 0x7f08045b;
    public static final int live_button_bg = 0x7f08045c;
    
    public static final int live_chat_icon = 0x7f08045d;
    
    public static final int live_chat_round_bg = 0x7f08045e;
    
    public static final int live_course_bg = 0x7f08045f;
    
    public static final int live_gesture_detector_bg = 0x7f080460;
    
    /**
     * The brightness base 0x461 is followed by levels 0 to 5 at 0x462 to 0x467. Level k is the
     * base + k + 1; for example level 3 is 0x461 + 4 = 0x465.
     */
    public static final int live_ic_brightness_level = 0x7f080461;
    
    public static final int live_ic_brightness_level_0 = 0x7f080462;
    
    public static final int live_ic_brightness_level_1 = 0x7f080463;
    
    public static final int live_ic_brightness_level_2 = 0x7f080464;
    
    public static final int live_ic_brightness_level_3 = 0x7f080465;
    
    public static final int live_ic_brightness_level_4 = 0x7f080466;
    
    public static final int live_ic_brightness_level_5 = 0x7f080467;
    
    /**
     * Volume base 0x468, levels 0 to 4 at 0x469 to 0x46d. Level k is 0x469 + k, so level 4 is the
     * last, and one more reaches live_menu_bg.
     */
    public static final int live_ic_volume_level = 0x7f080468;
    
    public static final int live_ic_volume_level_0 = 0x7f080469;
    
    public static final int live_ic_volume_level_1 = 0x7f08046a;
    
    public static final int live_ic_volume_level_2 = 0x7f08046b;
    
    public static final int live_ic_volume_level_3 = 0x7f08046c;
    
    public static final int live_ic_volume_level_4 = 0x7f08046d;
    
    public static final int live_menu_bg = 0x7f08046e;
    
    public static final int live_title_bg = 0x7f08046f;
    
    public static final int live_unactive_bg = 0x7f080470;
    
    public static final int ljlq = 0x7f080471;
    public static final int ljzx = 0x7f080472;
    public static final int load_error = 0x7f080473;
    public static final int loaded = 0x7f080474;
    public static final int lock_icon = 0x7f080475;
    public static final int mark_icon = 0x7f080476;
    /**
     * The four marker colours blue, green, red and yellow take 0x477 to 0x47a in alphabetical
     * order.
     */
    public static final int markerblue = 0x7f080477;
    public static final int markergreen = 0x7f080478;
    public static final int markerred = 0x7f080479;
    public static final int markeryellow = 0x7f08047a;
    
    /**
     * In each md_ pair the plain entry is followed by its _dark entry: btn_selected 0x47b and
     * 0x47c, btn_selector 0x47d and 0x47e, ripple 0x47f and 0x480, item_selected 0x482 and 0x483,
     * selector 0x485 and 0x486.
     */
    public static final int md_btn_selected = 0x7f08047b;
    
    public static final int md_btn_selected_dark = 0x7f08047c;
    
    public static final int md_btn_selector = 0x7f08047d;
    
    public static final int md_btn_selector_dark = 0x7f08047e;
    
    public static final int md_btn_selector_ripple = 0x7f08047f;
    
    public static final int md_btn_selector_ripple_dark = 0x7f080480;
    
    public static final int md_btn_shape = 0x7f080481;
    
    public static final int md_item_selected = 0x7f080482;
    
    public static final int md_item_selected_dark = 0x7f080483;
    
    public static final int md_nav_back = 0x7f080484;
    
    public static final int md_selector = 0x7f080485;
    
    public static final int md_selector_dark = 0x7f080486;
    
    public static final int md_transparent = 0x7f080487;
    
    public static final int memo2x = 0x7f080488;
    
    /**
     * Commit menu base 0x489, _normal 0x48a, _pressed 0x48b.
     */
    public static final int menu_commit_bg = 0x7f080489;
    
    public static final int menu_commit_normal = 0x7f08048a;
    
    public static final int menu_commit_pressed = 0x7f08048b;
    
    /**
     * The next-menu group puts night before day because "night" sorts before "normal": base 0x48c,
     * night 0x48d, night_normal 0x48e, night_pressed 0x48f, then normal 0x490 and pressed 0x491.
     * Day normal is night normal plus two.
     */
    public static final int menu_next_bg = 0x7f08048c;
    
    public static final int menu_next_bg_night = 0x7f08048d;
    
    public static final int menu_next_bg_night_normal = 0x7f08048e;
    
    public static final int menu_next_bg_night_pressed = 0x7f08048f;
    
    public static final int menu_next_bg_normal = 0x7f080490;
    public static final int menu_next_bg_pressed = 0x7f080491;
    public static final int message_empty = 0x7f080492;
    public static final int message_icon = 0x7f080493;
    public static final int module_item_bg = 0x7f080494;
    public static final int monitor_detail_menu_btn = 0x7f080495;
    public static final int monitor_detail_rb_selector = 0x7f080496;
    public static final int monitor_menu_btn = 0x7f080497;
    public static final int monitor_module_detail_item_bg = 0x7f080498;
    public static final int monitor_progress_blue = 0x7f080499;
    public static final int monitor_progress_divider = 0x7f08049a;
    public static final int monitor_progress_divider_translate = 0x7f08049b;
    public static final int monitor_rb_selected_bg = 0x7f08049c;
    public static final int monitor_rb_selector = 0x7f08049d;
    public static final int monitor_study_detail_blue_edge = 0x7f08049e;
    public static final int monitor_study_detail_custom_tab_bg = 0x7f08049f;
    public static final int monitor_study_plan_blue_bottom_edge = 0x7f0804a0;
    public static final int monitor_study_plan_bottom_edge = 0x7f0804a1;
    public static final int more_tab = 0x7f0804a2;
    public static final int mtrl_snackbar_background = 0x7f0804a3;
    public static final int mtrl_tabs_default_indicator = 0x7f0804a4;
    public static final int my_class = 0x7f0804a5;
    public static final int my_download_bg = 0x7f0804a6;
    public static final int my_download_icon = 0x7f0804a7;
    public static final int my_download_icon_new = 0x7f0804a8;
    public static final int my_download_pad = 0x7f0804a9;
    public static final int navigation_bg = 0x7f0804aa;
    public static final int navigation_empty_icon = 0x7f0804ab;
    public static final int navigator_news_bg = 0x7f0804ac;
    public static final int net_used_bg = 0x7f0804ad;
    public static final int new_account_login_btn = 0x7f0804ae;
    public static final int new_bg = 0x7f0804af;
    public static final int new_note_bg = 0x7f0804b0;
    public static final int new_teacher_question_btn = 0x7f0804b1;
    public static final int new_year_bg = 0x7f0804b2;
    public static final int new_year_top_bg = 0x7f0804b3;
    public static final int new_year_top_bottom = 0x7f0804b4;
    public static final int no_data = 0x7f0804b5;
    public static final int none_record = 0x7f0804b6;
    public static final int note = 0x7f0804b7;
    public static final int note_bg_round = 0x7f0804b8;
    /**
     * note_bg_round 0x4b8 is followed by its night form 0x4b9. note_close_light 0x4ba is followed
     * by note_close_night 0x4bb.
     */
    public static final int note_bg_round_night = 0x7f0804b9;
    public static final int note_close_light = 0x7f0804ba;
    public static final int note_close_night = 0x7f0804bb;
    public static final int note_commit_btn = 0x7f0804bc;
    public static final int note_course_name_bg = 0x7f0804bd;
    public static final int note_empty = 0x7f0804be;
    public static final int note_icon = 0x7f0804bf;
    public static final int notes_btn = 0x7f0804c0;
    public static final int notice_active = 0x7f0804c1;
    public static final int notice_dialog_bg = 0x7f0804c2;
    public static final int notice_icon = 0x7f0804c3;
    public static final int notice_pic = 0x7f0804c4;
    
    public static final int notification_action_background = 0x7f0804c5;
    
    public static final int notification_bg = 0x7f0804c6;
    
    public static final int notification_bg_low = 0x7f0804c7;
    
    /**
     * The notification backgrounds run base 0x4c6, low 0x4c7, low_normal 0x4c8, low_pressed 0x4c9,
     * normal 0x4ca, normal_pressed 0x4cb. The low set comes first by name.
     */
    public static final int notification_bg_low_normal = 0x7f0804c8;
    
    public static final int notification_bg_low_pressed = 0x7f0804c9;
    
    public static final int notification_bg_normal = 0x7f0804ca;
    
    public static final int notification_bg_normal_pressed = 0x7f0804cb;
    
    public static final int notification_icon_background = 0x7f0804cc;
    public static final int notification_template_icon_bg = 0x7f0804cd;
    public static final int notification_template_icon_low_bg = 0x7f0804ce;
    public static final int notification_tile_bg = 0x7f0804cf;
    public static final int notify_panel_notification_icon_bg = 0x7f0804d0;
    public static final int open_intr = 0x7f0804d1;
    public static final int oval_gradient_red = 0x7f0804d2;
    /**
     * The package backgrounds sort as text, so package10_bg takes 0x4d3, ahead of package2_bg at
     * 0x4d4. Backgrounds 2 to 9 are package2_bg + (n - 2); for example 5 is 0x4d4 + 3 = 0x4d7.
     */
    public static final int package10_bg = 0x7f0804d3;
    public static final int package2_bg = 0x7f0804d4;
    public static final int package3_bg = 0x7f0804d5;
    public static final int package4_bg = 0x7f0804d6;
    public static final int package5_bg = 0x7f0804d7;
    public static final int package6_bg = 0x7f0804d8;
    public static final int package7_bg = 0x7f0804d9;
    public static final int package8_bg = 0x7f0804da;
    public static final int package9_bg = 0x7f0804db;
    /**
     * The unnumbered package_bg at 0x4dc comes after package9_bg, and package_card_bg follows at
     * 0x4dd.
     */
    public static final int package_bg = 0x7f0804dc;
    public static final int package_card_bg = 0x7f0804dd;
    public static final int pad_count_down = 0x7f0804de;
    public static final int pad_lock_icon = 0x7f0804df;
    public static final int pad_unlock_icon = 0x7f0804e0;
    public static final int pad_year_bg = 0x7f0804e1;
    public static final int paper_bg = 0x7f0804e2;
    public static final int pic_thumb_bg = 0x7f0804e3;
    public static final int plus_try_bg = 0x7f0804e4;
    /**
     * point_select 0x4e5 and point_unselect 0x4e6 are adjacent, select first.
     */
    public static final int point_select = 0x7f0804e5;
    public static final int point_unselect = 0x7f0804e6;
    public static final int pop_item_selected = 0x7f0804e7;
    public static final int popup_close = 0x7f0804e8;
    public static final int primary_2dp_round_bg = 0x7f0804e9;
    public static final int primary_gradient = 0x7f0804ea;
    
    public static final int primary_gradient_2dp = 0x7f0804eb;
    
    public static final int primary_radio_background = 0x7f0804ec;
    
    public static final int progress_bar_ct = 0x7f0804ed;
    public static final int progress_dialog_bg = 0x7f0804ee;
    public static final int project_btn = 0x7f0804ef;
    public static final int project_btn_disable = 0x7f0804f0;
    public static final int ptr_rotate_arrow = 0x7f0804f1;
    public static final int qa_other_bg = 0x7f0804f2;
    public static final int question_icon = 0x7f0804f3;
    public static final int radio_background = 0x7f0804f4;
    
    public static final int radio_bg_selector = 0x7f0804f5;
    
    public static final int radio_text_color_selector = 0x7f0804f6;
    public static final int rangebar_rotate = 0x7f0804f7;
    public static final int rangebar_roundrect = 0x7f0804f8;
    public static final int ratingbar = 0x7f0804f9;
    public static final int ratingbar_uncheck = 0x7f0804fa;
    public static final int reader_action_highlight_bg = 0x7f0804fb;
    public static final int reader_bottom_menu_bg = 0x7f0804fc;
    public static final int reader_bottom_txt_color_selector = 0x7f0804fd;
    public static final int reader_brightness_checkbox_txt_color_selector = 0x7f0804fe;
    /**
     * The reader d set is icon 0x4ff, select 0x500 and unselect 0x501. The matching w set is 0x511
     * to 0x513, eighteen higher in each position.
     */
    public static final int reader_d_icon = 0x7f0804ff;
    public static final int reader_d_select = 0x7f080500;
    public static final int reader_d_unselect = 0x7f080501;
    public static final int reader_light = 0x7f080502;
    public static final int reader_light_controller_bg_color = 0x7f080503;
    public static final int reader_light_select = 0x7f080504;
    public static final int reader_light_start = 0x7f080505;
    /**
     * The light thumbs pair d at 0x506 with w at 0x507. Here the w form is only one above d,
     * unlike the eighteen-entry gap in the icon sets.
     */
    public static final int reader_light_thumb_d = 0x7f080506;
    public static final int reader_light_thumb_w = 0x7f080507;
    public static final int reader_light_unselect = 0x7f080508;
    public static final int reader_lightcontroller_btn = 0x7f080509;
    public static final int reader_mark = 0x7f08050a;
    /**
     * Night mode off 0x50b, on 0x50c, selector 0x50d, in name order.
     */
    public static final int reader_night_mode_off = 0x7f08050b;
    public static final int reader_night_mode_on = 0x7f08050c;
    public static final int reader_night_mode_selector = 0x7f08050d;
    public static final int reader_right_menu_bg = 0x7f08050e;
    
    public static final int reader_sys_light = 0x7f08050f;
    
    public static final int reader_tutor = 0x7f080510;
    
    public static final int reader_w_icon = 0x7f080511;
    
    public static final int reader_w_select = 0x7f080512;
    
    public static final int reader_w_unselect = 0x7f080513;
    public static final int real_project_bg = 0x7f080514;
    public static final int real_project_enable_bg = 0x7f080515;
    public static final int rectangle_round_blue_stroke = 0x7f080516;
    
    /**
     * Transparent round button base 0x518, then disable 0x519, normal 0x51a and pressed 0x51b.
     */
    public static final int rectangle_round_purple_btn = 0x7f080517;
    
    public static final int rectangle_round_transparent_btn = 0x7f080518;
    
    public static final int rectangle_round_transparent_btn_disable = 0x7f080519;
    
    public static final int rectangle_round_transparent_btn_normal = 0x7f08051a;
    public static final int rectangle_round_transparent_btn_pressed = 0x7f08051b;
    public static final int rectangle_round_white_bg = 0x7f08051c;
    
    public static final int rectangle_round_white_bg_10 = 0x7f08051d;
    
    /**
     * The white round button repeats the same four-entry layout six entries higher, 0x51e to
     * 0x521, because white_bg and white_bg_10 sit between the two groups.
     */
    public static final int rectangle_round_white_btn = 0x7f08051e;
    
    public static final int rectangle_round_white_btn_disable = 0x7f08051f;
    
    public static final int rectangle_round_white_btn_normal = 0x7f080520;
    
    public static final int rectangle_round_white_btn_pressed = 0x7f080521;
    
    public static final int rectangle_round_white_stroke_accent = 0x7f080522;
    
    public static final int rectangle_round_white_stroke_primary = 0x7f080523;
    
    public static final int red_box2x = 0x7f080524;
    
    public static final int red_icon = 0x7f080525;
    
    public static final int redmemo2x = 0x7f080526;
    
    /**
     * Replay list button, its background and its enable variant take 0x527 to 0x529.
     */
    public static final int replay_list_btn = 0x7f080527;
    
    public static final int replay_list_btn_bg = 0x7f080528;
    
    public static final int replay_list_btn_enable = 0x7f080529;
    
    /**
     * The note set uses the same three-entry layout three entries higher, 0x52a to 0x52c, so note
     * = list + 3 for the same role.
     */
    public static final int replay_note_btn = 0x7f08052a;
    
    public static final int replay_note_btn_bg = 0x7f08052b;
    public static final int replay_note_btn_enable = 0x7f08052c;
    /**
     * replay_pause 0x52d and replay_play 0x52e are adjacent, pause first.
     */
    public static final int replay_pause = 0x7f08052d;
    public static final int replay_play = 0x7f08052e;
    public static final int replay_seekbar_style = 0x7f08052f;
    public static final int review_bg = 0x7f080530;
    public static final int rotation2x = 0x7f080531;
    public static final int rotationlocked2x = 0x7f080532;
    public static final int round_10_blue_100 = 0x7f080533;
    public static final int round_10_gray_50 = 0x7f080534;
    public static final int round_5_blue_100 = 0x7f080535;
    public static final int round_bg = 0x7f080536;
    public static final int round_corner_bg = 0x7f080537;
    public static final int round_gradient_bg = 0x7f080538;
    public static final int save2x = 0x7f080539;
    public static final int score_icon = 0x7f08053a;
    public static final int search2x = 0x7f08053b;
    public static final int search_box_bg = 0x7f08053c;
    public static final int search_ic_blue = 0x7f08053d;
    public static final int search_icon = 0x7f08053e;
    public static final int searchblack = 0x7f08053f;
    public static final int searchinbox = 0x7f080540;
    public static final int seekbar_bar = 0x7f080541;
    public static final int seekbar_bg = 0x7f080542;
    public static final int seekbar_point_light = 0x7f080543;
    public static final int seekbar_point_night = 0x7f080544;
    public static final int seekbar_progress_bg = 0x7f080545;
    public static final int seekbar_thumb = 0x7f080546;
    public static final int select_bg = 0x7f080547;
    public static final int select_subjcet_bg = 0x7f080548;
    public static final int selector_bg_point = 0x7f080549;
    public static final int selector_choose_file_check = 0x7f08054a;
    public static final int selector_circle_score = 0x7f08054b;
    public static final int separation = 0x7f08054c;
    public static final int setting = 0x7f08054d;
    public static final int setting_icon = 0x7f08054e;
    
    public static final int shape_background_border = 0x7f08054f;
    /**
     * Carousel point disable 0x550 and enable 0x551 are an adjacent pair.
     */
    public static final int shape_carousel_point_disable = 0x7f080550;
    public static final int shape_carousel_point_enable = 0x7f080551;
    public static final int shape_create_team_add_bg = 0x7f080552;
    public static final int shape_create_team_et_bg = 0x7f080553;
    public static final int shape_exercises_system = 0x7f080554;
    public static final int shape_note_item_bg = 0x7f080555;
    public static final int shape_reader_highlight_bg = 0x7f080556;
    public static final int shape_score_circle_normal = 0x7f080557;
    public static final int shape_score_circle_select = 0x7f080558;
    public static final int shape_team_all = 0x7f080559;
    /**
     * The team state colours green, red and yellow take 0x55a to 0x55c in name order.
     */
    public static final int shape_team_state_green = 0x7f08055a;
    public static final int shape_team_state_red = 0x7f08055b;
    public static final int shape_team_state_yellow = 0x7f08055c;
    public static final int shape_training_task_et = 0x7f08055d;
    public static final int shape_training_task_evaluation_edit = 0x7f08055e;
    public static final int shape_training_task_evaluation_submit = 0x7f08055f;
    public static final int side_nav_bar = 0x7f080560;
    public static final int slide_left_shadow = 0x7f080561;
    public static final int sort = 0x7f080562;
    public static final int sort_btn = 0x7f080563;
    public static final int spinner_arrowdown = 0x7f080564;
    public static final int spinner_arrowup = 0x7f080565;
    public static final int spinner_background = 0x7f080566;
    public static final int ss_course = 0x7f080567;
    public static final int stage_finished = 0x7f080568;
    public static final int stage_icon = 0x7f080569;
    public static final int stage_selector_bg = 0x7f08056a;
    public static final int stage_train_close = 0x7f08056b;
    /**
     * Stage train item base 0x56c, _normal 0x56d and _selected 0x56e.
     */
    public static final int stage_train_item_bg = 0x7f08056c;
    public static final int stage_train_item_bg_normal = 0x7f08056d;
    public static final int stage_train_item_bg_selected = 0x7f08056e;
    public static final int stage_unfinished = 0x7f08056f;
    public static final int stand_bg = 0x7f080570;
    public static final int status_bg = 0x7f080571;
    public static final int status_icon = 0x7f080572;
    public static final int stem_empty = 0x7f080573;
    public static final int study_monitor_rv_title_bg = 0x7f080574;
    public static final int study_plan_close_dialog = 0x7f080575;
    public static final int study_plan_dialog_bg = 0x7f080576;
    public static final int study_plan_dialog_item_bg = 0x7f080577;
    public static final int study_plan_empty = 0x7f080578;
    public static final int study_recently = 0x7f080579;
    public static final int study_summary_blue_bg = 0x7f08057a;
    public static final int study_summary_gray_bang_bg = 0x7f08057b;
    public static final int study_summary_green_bg = 0x7f08057c;
    /**
     * The five summary selectors blue, gray, green, red and yellow are consecutive, 0x57d to
     * 0x581, in alphabetical order.
     */
    public static final int study_summary_rb_selector_blue = 0x7f08057d;
    public static final int study_summary_rb_selector_gray = 0x7f08057e;
    public static final int study_summary_rb_selector_green = 0x7f08057f;
    public static final int study_summary_rb_selector_red = 0x7f080580;
    public static final int study_summary_rb_selector_yellow = 0x7f080581;
    public static final int study_summary_red_bang_bg = 0x7f080582;
    public static final int study_summary_red_face_bg = 0x7f080583;
    public static final int study_summary_title_bg = 0x7f080584;
    public static final int study_summary_yellow_face_bg = 0x7f080585;
    public static final int study_summary_yellow_star_bg = 0x7f080586;
    public static final int study_time_bg = 0x7f080587;
    /**
     * cytalia_guide_1 to _3 take 0x588 to 0x58a, between study_time_bg and studying_quality_bg.
     * Guide n is cytalia_guide_1 + (n - 1).
     */
    public static final int cytalia_guide_1 = 0x7f080588;
    public static final int cytalia_guide_2 = 0x7f080589;
    public static final int cytalia_guide_3 = 0x7f08058a;
    public static final int studying_quality_bg = 0x7f08058b;
    public static final int subjcet_selected_bg = 0x7f08058c;
    public static final int subjcet_unselect_bg = 0x7f08058d;
    public static final int super_course = 0x7f08058e;
    public static final int super_course_img = 0x7f08058f;
    /**
     * The switch pairs run net check 0x590, net uncheck 0x591, view check 0x592 and view uncheck
     * 0x593. The view forms are the net forms plus two.
     */
    public static final int switch_net_check = 0x7f080590;
    public static final int switch_net_uncheck = 0x7f080591;
    public static final int switch_view_check = 0x7f080592;
    public static final int switch_view_uncheck = 0x7f080593;
    public static final int sync_bg = 0x7f080594;
    public static final int sync_button = 0x7f080595;
    public static final int sync_checked = 0x7f080596;
    public static final int sync_default = 0x7f080597;
    public static final int sync_icon = 0x7f080598;
    public static final int sync_record_icon = 0x7f080599;
    public static final int sync_record_pad = 0x7f08059a;
    public static final int syshxzjkqzmn = 0x7f08059b;
    public static final int tab_answer_record = 0x7f08059c;
    public static final int tab_cy_book = 0x7f08059d;
    public static final int tab_cy_news = 0x7f08059e;
    public static final int tab_day = 0x7f08059f;
    public static final int tab_exercise_system = 0x7f0805a0;
    public static final int tab_icon_book_info = 0x7f0805a1;
    public static final int tab_icon_college_recommend = 0x7f0805a2;
    public static final int tab_icon_ss_class = 0x7f0805a3;
    public static final int tab_icon_x_class = 0x7f0805a4;
    public static final int tab_question = 0x7f0805a5;
    public static final int tab_sign = 0x7f0805a6;
    public static final int tab_study_summary = 0x7f0805a7;
    public static final int tab_tutor = 0x7f0805a8;
    public static final int tablayout_top_line_gray_a100 = 0x7f0805a9;
    public static final int tanchuan = 0x7f0805aa;
    public static final int target_add = 0x7f0805ab;
    public static final int target_del = 0x7f0805ac;
    public static final int teacher_question_btn = 0x7f0805ad;
    public static final int test_able_icon = 0x7f0805ae;
    public static final int test_unable_icon = 0x7f0805af;
    public static final int text_able_icon = 0x7f0805b0;
    public static final int text_unable_icon = 0x7f0805b1;
    /**
     * The three theme swatches black, brown and white take 0x5b2 to 0x5b4 in name order.
     */
    public static final int themeblack = 0x7f0805b2;
    public static final int themebrown = 0x7f0805b3;
    public static final int themewhite = 0x7f0805b4;
    public static final int time_line = 0x7f0805b5;
    
    public static final int time_line_bg = 0x7f0805b6;
    /**
     * The unsuffixed time_point at 0x5b7 is followed by time_point2 to time_point9 at 0x5b8 to
     * 0x5bf. Point n is time_point + (n - 1); for example 6 is 0x5b7 + 5 = 0x5bc.
     */
    public static final int time_point = 0x7f0805b7;
    public static final int time_point2 = 0x7f0805b8;
    public static final int time_point3 = 0x7f0805b9;
    public static final int time_point4 = 0x7f0805ba;
    public static final int time_point5 = 0x7f0805bb;
    public static final int time_point6 = 0x7f0805bc;
    public static final int time_point7 = 0x7f0805bd;
    public static final int time_point8 = 0x7f0805be;
    public static final int time_point9 = 0x7f0805bf;
    public static final int tint_blue_round_bg = 0x7f0805c0;
    public static final int title_bar_back = 0x7f0805c1;
    public static final int tooltip_frame_dark = 0x7f0805c2;
    public static final int tooltip_frame_light = 0x7f0805c3;
    public static final int topground = 0x7f0805c4;
    public static final int tranparent_bg = 0x7f0805c5;
    public static final int trash2x = 0x7f0805c6;
    /**
     * The triangles run bottom 0x5c7, bottom_white 0x5c8, left 0x5c9, right 0x5ca, top 0x5cb.
     * Direction order is alphabetical, with the white variant between bottom and left.
     */
    public static final int triangle_bottom = 0x7f0805c7;
    public static final int triangle_bottom_white = 0x7f0805c8;
    
    public static final int triangle_left = 0x7f0805c9;
    
    public static final int triangle_right = 0x7f0805ca;
    
    public static final int triangle_top = 0x7f0805cb;
    
    public static final int try_and_see = 0x7f0805cc;
    
    public static final int try_see_bg = 0x7f0805cd;
    
    public static final int tutor_btn = 0x7f0805ce;
    
    /**
     * Each ixrafen subject set is bg, ic, normal, press at base +0 to +3: complex from 0x5cf,
     * english from 0x5d4, math from 0x5d9, politics from 0x5dd, subject from 0x5e1.
     */
    public static final int ixrafen_complex_bg = 0x7f0805cf;
    
    public static final int ixrafen_complex_ic = 0x7f0805d0;
    
    public static final int ixrafen_complex_normal = 0x7f0805d1;
    
    public static final int ixrafen_complex_press = 0x7f0805d2;
    
    public static final int ixrafen_empty = 0x7f0805d3;
    
    /**
     * Because ixrafen_empty 0x5d3 and ixrafen_graduate_ic 0x5d8 sit between the sets, the steps
     * from one subject base to the next are 5, 5, 4 and 4. No single stride moves between
     * subjects.
     */
    public static final int ixrafen_english_bg = 0x7f0805d4;
    
    public static final int ixrafen_english_ic = 0x7f0805d5;
    
    public static final int ixrafen_english_normal = 0x7f0805d6;
    
    public static final int ixrafen_english_press = 0x7f0805d7;
    
    public static final int ixrafen_graduate_ic = 0x7f0805d8;
    
    public static final int ixrafen_math_bg = 0x7f0805d9;
    
    public static final int ixrafen_math_ic = 0x7f0805da;
    
    public static final int ixrafen_math_normal = 0x7f0805db;
    
    public static final int ixrafen_math_press = 0x7f0805dc;
    
    public static final int ixrafen_politics_bg = 0x7f0805dd;
    
    public static final int ixrafen_politics_ic = 0x7f0805de;
    
    public static final int ixrafen_politics_normal = 0x7f0805df;
    public static final int ixrafen_politics_press = 0x7f0805e0;
    public static final int ixrafen_subject_bg = 0x7f0805e1;
    
    public static final int ixrafen_subject_ic = 0x7f0805e2;
    
    public static final int ixrafen_subject_normal = 0x7f0805e3;
    
    public static final int ixrafen_subject_press = 0x7f0805e4;
    
    /**
     * ixrafen_undergraduate_ic at 0x5e5 follows the subject set. Like graduate_ic, it has no bg,
     * normal or press partners.
     */
    public static final int ixrafen_undergraduate_ic = 0x7f0805e5;
    public static final int uncollected = 0x7f0805e6;
    public static final int undo2x = 0x7f0805e7;
    public static final int unlock_icon = 0x7f0805e8;
    /**
     * Unlogin backgrounds 1 to 4 are consecutive, 0x5e9 to 0x5ec, so background n is unlogin_bg1 +
     * (n - 1).
     */
    public static final int unlogin_bg1 = 0x7f0805e9;
    public static final int unlogin_bg2 = 0x7f0805ea;
    public static final int unlogin_bg3 = 0x7f0805eb;
    
    public static final int unlogin_bg4 = 0x7f0805ec;
    
    public static final int unlogin_btn = 0x7f0805ed;
    
    public static final int unlogin_login_btn = 0x7f0805ee;
    
    public static final int unlogin_register_btn = 0x7f0805ef;
    
    public static final int up_icon = 0x7f0805f0;
    
    public static final int user_bind_email = 0x7f0805f1;
    
    public static final int user_info_icon = 0x7f0805f2;
    
    public static final int user_mine_register_bg = 0x7f0805f3;
    
    public static final int video_close = 0x7f0805f4;
    /**
     * Fullscreen reader back base 0x5f5, _normal 0x5f6, _pressed 0x5f7.
     */
    public static final int video_fullscreen_reader_back = 0x7f0805f5;
    public static final int video_fullscreen_reader_back_normal = 0x7f0805f6;
    
    public static final int video_fullscreen_reader_back_pressed = 0x7f0805f7;
    
    public static final int video_fullscreen_reader_bg = 0x7f0805f8;
    
    public static final int video_icon = 0x7f0805f9;
    
    public static final int video_item_icon = 0x7f0805fa;
    
    public static final int video_open = 0x7f0805fb;
    
    public static final int video_un_tag = 0x7f0805fc;
    public static final int vv_controller_top_bg = 0x7f0805fd;
    public static final int vv_error_bg = 0x7f0805fe;
    
    public static final int vv_gesture_detector_bg = 0x7f0805ff;
    
    public static final int vv_ic_book = 0x7f080600;
    /**
     * The vv_ brightness set repeats the live_ layout, with base 0x601 and levels 0 to 5 at 0x602
     * to 0x607. The shift from the live_ set is 416 entries, 0x601 - 0x461.
     */
    public static final int vv_ic_brightness_level = 0x7f080601;
    public static final int vv_ic_brightness_level_0 = 0x7f080602;
    public static final int vv_ic_brightness_level_1 = 0x7f080603;
    public static final int vv_ic_brightness_level_2 = 0x7f080604;
    public static final int vv_ic_brightness_level_3 = 0x7f080605;
    public static final int vv_ic_brightness_level_4 = 0x7f080606;
    public static final int vv_ic_brightness_level_5 = 0x7f080607;
    public static final int vv_ic_download = 0x7f080608;
    public static final int vv_ic_fullscreen_exit_white = 0x7f080609;
    /**
     * Fullscreen icons: exit_white 0x609, selector 0x60a, white 0x60b. The selector sits between
     * the two images only by name.
     */
    public static final int vv_ic_fullscreen_selector = 0x7f08060a;
    public static final int vv_ic_fullscreen_white = 0x7f08060b;
    public static final int vv_ic_note = 0x7f08060c;
    public static final int vv_ic_note_normal = 0x7f08060d;
    public static final int vv_ic_note_selected = 0x7f08060e;
    /**
     * The playback icons run pause 0x60f, pause_24dp 0x610, picture_in_picture_alt 0x611, play
     * 0x612, play_arrow_24dp 0x613, play_bg 0x614, play_or_pause_selector 0x615. Pause and play
     * are three apart, not adjacent.
     */
    public static final int vv_ic_pause = 0x7f08060f;
    public static final int vv_ic_pause_24dp = 0x7f080610;
    public static final int vv_ic_picture_in_picture_alt = 0x7f080611;
    public static final int vv_ic_play = 0x7f080612;
    public static final int vv_ic_play_arrow_24dp = 0x7f080613;
    public static final int vv_ic_play_bg = 0x7f080614;
    public static final int vv_ic_play_or_pause_selector = 0x7f080615;
    /**
     * The vv_ volume base 0x616 with levels 0 to 4 at 0x617 to 0x61b is 430 entries above the
     * live_ volume set. A fixed shift that maps live_ brightness to vv_ brightness does not map
     * volume.
     */
    public static final int vv_ic_volume_level = 0x7f080616;
    public static final int vv_ic_volume_level_0 = 0x7f080617;
    public static final int vv_ic_volume_level_1 = 0x7f080618;
    public static final int vv_ic_volume_level_2 = 0x7f080619;
    public static final int vv_ic_volume_level_3 = 0x7f08061a;
    
    public static final int vv_ic_volume_level_4 = 0x7f08061b;
    
    public static final int vv_popup_menu_bg = 0x7f08061c;
    
    public static final int vv_time_bar_scrubber = 0x7f08061d;
    
    public static final int white_around_btn_bg = 0x7f08061e;
    
    public static final int white_bg = 0x7f08061f;
    
    public static final int white_round_10_bg = 0x7f080620;
    
    public static final int white_round_bg = 0x7f080621;
    
    public static final int xsqkzgllzxqk = 0x7f080622;
    
    public static final int year_bg = 0x7f080623;
    
    /**
     * The coloured box icons are scattered by name: blue_box2x 0xb7, green_box2x 0x319, red_box2x
     * 0x524, yellow_box2x 0x624. No offset links one colour to another.
     */
    public static final int yellow_box2x = 0x7f080624;
    
    /**
     * The memo icons are likewise spread out: bluememo2x 0xc1, greenmemo2x 0x31b, memo2x 0x488,
     * redmemo2x 0x526, yellowmemo2x 0x625.
     */
    public static final int yellowmemo2x = 0x7f080625;
    
    public static final int yw_1222 = 0x7f080626;
    
    public static final int yyvipjjkc = 0x7f080627;
    
    public static final int zone_btn = 0x7f080628;
    
    public static final int zone_btn_disable = 0x7f080629;
    
    public static final int zqtzjjjczsqzmk = 0x7f08062a;
    
    /**
     * The last and highest value in the listing is 0x7f08062b, entry index 1579. Its decimal ID is
     * 2131230720 + 1579 = 2131232299.
     */
    public static final int zzvipjjkc = 0x7f08062b;
}
