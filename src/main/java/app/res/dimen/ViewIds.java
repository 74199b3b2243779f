/*
 * Holds a flat table of named int identifiers, one public static final int per name, with no
 * methods and no instance state. Many names carry a literal right in the declaration, which makes
 * them constant variables that javac copies into every class that reads them. The others are
 * declared blank and receive their value in the single static initializer at the end, so reading
 * one of them goes through the field at run time and first triggers initialization of this class.
 * Values of both kinds are interleaved in one numeric range, so the kind of a field cannot be told
 * from its value, only from its declaration.
 */
package app.res.dimen;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would hold nothing because each field is static. Callers
 * read the fields through the class name; for example ViewIds.btn_save yields 2131296450 without
 * any object being created.
 */
public final class ViewIds {
  /**
   * Blank final whose value, 2131296257, comes from the static initializer. That is the lowest
   * value in the table, one below BOTTOM_END. Because it is not a constant variable,
   * ViewIds.AdNativeBannerView cannot appear as a switch case label or as an annotation element
   * value. Deleting its assignment in the static block is a compile error, since Java requires
   * each blank static final to be definitely assigned exactly once.
   */
  public static final int AdNativeBannerView;
  
  /**
   * Initialized with a literal, so this is a constant variable. javac inlines 2131296258 into each
   * class that reads it, and such a read does not trigger initialization of this class. Changing
   * the number here only reaches callers after they are recompiled; a caller compiled earlier
   * keeps comparing against the old number.
   */
  public static final int BOTTOM_END = 2131296258;
  
  public static final int BOTTOM_START = 2131296259;
  
  /**
   * Java names are case-sensitive, so FILL and the lower-case fill further down are two separate
   * fields with different values: 2131296261 here and 2131296745 there. A change of letter case in
   * a caller silently switches which id it gets, and the compiler cannot catch it because both
   * names exist.
   */
  public static final int FILL = 2131296261;
  
  /**
   * Usable as a switch case label because it is a constant; case ViewIds.NO_DEBUG compiles to a
   * comparison against the literal 2131296264. The same statement would not compile with a blank
   * field such as ad_tag.
   */
  public static final int NO_DEBUG = 2131296264;
  
  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS take the three consecutive values 2131296266, 2131296267
   * and 2131296268. Stepping by one from SHOW_ALL reaches the other two only while these literals
   * stay adjacent; nothing in this class enforces that.
   */
  public static final int SHOW_ALL = 2131296266;
  
  public static final int SHOW_PATH = 2131296267;
  
  public static final int SHOW_PROGRESS = 2131296268;
  
  public static final int STROKE = 2131296269;
  
  public static final int TOP_END = 2131296271;
  
  public static final int TOP_START = 2131296272;
  
  /**
   * Blank final set to 2131296273 in the static initializer, one below the constant accelerate at
   * 2131296274. Constants and blank finals share one numeric sequence, so neighbouring values do
   * not imply the same kind of field.
   */
  public static final int ac_view;
  
  public static final int accelerate = 2131296274;
  
  public static final int accessibility_action_clickable_span = 2131296275;
  
  /**
   * The accessibility_custom_action_ entries follow the text order of their names, not the numeric
   * order of the suffix. _0 is 2131296276 and _1 is 2131296277, then _10 through _19 take
   * 2131296278 to 2131296287 before _2 arrives at 2131296288. Computing an id as this value plus n
   * is therefore wrong for any n above 1: with n = 2 it yields 2131296278, which is _10.
   */
  public static final int accessibility_custom_action_0 = 2131296276;
  
  public static final int accessibility_custom_action_1 = 2131296277;
  
  public static final int accessibility_custom_action_10 = 2131296278;
  
  public static final int accessibility_custom_action_11 = 2131296279;
  
  public static final int accessibility_custom_action_12 = 2131296280;
  
  public static final int accessibility_custom_action_13 = 2131296281;
  
  public static final int accessibility_custom_action_14 = 2131296282;
  
  public static final int accessibility_custom_action_15 = 2131296283;
  
  public static final int accessibility_custom_action_16 = 2131296284;
  
  public static final int accessibility_custom_action_17 = 2131296285;
  
  public static final int accessibility_custom_action_18 = 2131296286;
  
  public static final int accessibility_custom_action_19 = 2131296287;
  
  /**
   * The text "2" sorts after "19", so _2 lands at 2131296288, one past _19. _20 through _29 then
   * take the next ten values before _3.
   */
  public static final int accessibility_custom_action_2 = 2131296288;
  
  public static final int accessibility_custom_action_20 = 2131296289;
  
  public static final int accessibility_custom_action_21 = 2131296290;
  
  public static final int accessibility_custom_action_22 = 2131296291;
  
  public static final int accessibility_custom_action_23 = 2131296292;
  
  public static final int accessibility_custom_action_24 = 2131296293;
  
  public static final int accessibility_custom_action_25 = 2131296294;
  
  public static final int accessibility_custom_action_26 = 2131296295;
  
  public static final int accessibility_custom_action_27 = 2131296296;
  
  public static final int accessibility_custom_action_28 = 2131296297;
  
  public static final int accessibility_custom_action_29 = 2131296298;
  
  /**
   * _3 comes after _29 at 2131296299, and _30 and _31 follow it at 2131296300 and 2131296301. Only
   * then do _4 through _9 appear, again in text order.
   */
  public static final int accessibility_custom_action_3 = 2131296299;
  
  public static final int accessibility_custom_action_30 = 2131296300;
  
  public static final int accessibility_custom_action_31 = 2131296301;
  
  public static final int accessibility_custom_action_4 = 2131296302;
  
  public static final int accessibility_custom_action_5 = 2131296303;
  
  public static final int accessibility_custom_action_6 = 2131296304;
  
  public static final int accessibility_custom_action_7 = 2131296305;
  
  public static final int accessibility_custom_action_8 = 2131296306;
  
  /**
   * _9 at 2131296307 closes the run. The 32 names _0 to _31 cover exactly the 32 consecutive
   * values 2131296276 to 2131296307, so a value in that span can be turned back into its suffix
   * only through a lookup table, not by subtraction.
   */
  public static final int accessibility_custom_action_9 = 2131296307;
  
  public static final int action0 = 2131296308;
  
  public static final int action_bar = 2131296309;
  
  public static final int action_bar_activity_content = 2131296310;
  
  public static final int action_bar_container = 2131296311;
  
  public static final int action_bar_root = 2131296312;
  
  public static final int action_bar_spinner = 2131296313;
  
  public static final int action_bar_subtitle = 2131296314;
  
  public static final int action_bar_title = 2131296315;
  
  public static final int action_container = 2131296316;
  
  public static final int action_context_bar = 2131296317;
  
  public static final int action_divider = 2131296318;
  
  public static final int action_image = 2131296319;
  
  public static final int action_menu_divider = 2131296320;
  
  public static final int action_menu_presenter = 2131296321;
  
  public static final int action_mode_bar = 2131296322;
  
  public static final int action_mode_bar_stub = 2131296323;
  
  public static final int action_mode_close_button = 2131296324;
  
  public static final int action_text = 2131296325;
  
  public static final int actions = 2131296326;
  
  public static final int activity_chooser_view_content = 2131296327;
  
  /**
   * ad_Starburst and ad_starburst below differ only in the case of one letter. This one is a blank
   * final set to 2131296328 in the static initializer, while ad_starburst is the constant
   * 2131296343, so only the lower-case one can serve as a case label.
   */
  public static final int ad_Starburst;
  
  public static final int ad_bannerView = 2131296329;
  
  /**
   * ad_banner_view1 and ad_banner_view2 are blank finals taking 2131296330 and 2131296331. These
   * are the two values between the constant ad_bannerView at 2131296329 and ad_choice_view at
   * 2131296332, so a range check from ad_bannerView upward would also include them.
   */
  public static final int ad_banner_view1;
  
  public static final int ad_banner_view2;
  
  public static final int ad_choice_view = 2131296332;
  
  public static final int ad_collapse_btn = 2131296333;
  
  public static final int ad_content = 2131296334;
  
  public static final int ad_cta_btn = 2131296335;
  
  public static final int ad_icon_offer = 2131296336;
  
  public static final int ad_info_view = 2131296337;
  
  public static final int ad_item = 2131296338;
  
  public static final int ad_layout = 2131296339;
  
  /**
   * Blank final set to 2131296340, between the constants ad_layout at 2131296339 and ad_marker at
   * 2131296341.
   */
  public static final int ad_main_layout;
  
  public static final int ad_marker = 2131296341;
  
  public static final int ad_message = 2131296342;
  
  public static final int ad_starburst = 2131296343;
  
  /**
   * Blank final set to 2131296344. Similarly named fields such as layout_ad_tag and rl_ad_tag are
   * separate constants with values of their own, so matching on the text "ad_tag" does not pick
   * out a single id.
   */
  public static final int ad_tag;
  
  public static final int add = 2131296345;
  
  public static final int add_members_item_name = 2131296346;
  
  public static final int add_members_item_num = 2131296347;
  
  public static final int add_members_item_photo = 2131296348;
  
  public static final int add_members_item_photo_iv_fb = 2131296349;
  
  public static final int add_members_item_photo_layout = 2131296350;
  
  public static final int add_members_item_radio = 2131296351;
  
  public static final int adjust_height = 2131296352;
  
  public static final int adjust_width = 2131296353;
  
  public static final int admob_ad_view = 2131296354;
  
  /**
   * Blank final set to 2131296355, one past the constant admob_ad_view at 2131296354. The two
   * names are unrelated as far as this class goes; only their values tie them to whatever reads
   * them.
   */
  public static final int adview;
  
  public static final int alertTitle = 2131296356;
  
  public static final int aligned = 2131296357;
  
  public static final int always = 2131296359;
  
  public static final int animateToEnd = 2131296360;
  
  public static final int animateToStart = 2131296361;
  
  public static final int appBarLayout = 2131296362;
  
  public static final int arrow_sky_tips_and_tricks;
  
  public static final int asConfigured = 2131296364;
  
  public static final int async = 2131296365;
  
  public static final int auto = 2131296366;
  
  public static final int autoComplete = 2131296367;
  
  public static final int autoCompleteToEnd = 2131296368;
  
  public static final int autoCompleteToStart = 2131296369;
  
  public static final int automatic = 2131296370;
  
  public static final int banner_mopubview = 2131296371;
  
  public static final int barrier = 2131296372;
  
  public static final int baseline = 2131296373;
  
  public static final int beginning = 2131296375;
  
  /**
   * Blank final set to 2131296376, between the constants beginning at 2131296375 and blocking at
   * 2131296377.
   */
  public static final int big_window_layout;
  
  public static final int blocking = 2131296377;
  
  public static final int blue_arrow = 2131296378;
  
  public static final int bonus_info_tv = 2131296379;
  
  /**
   * Blank final set to 2131296380. The next constant, bottom, is 2131296382, and 2131296381
   * appears nowhere in this class.
   */
  public static final int bonus_ll;
  
  public static final int bottom = 2131296382;
  
  public static final int bottom_layout = 2131296383;
  
  public static final int bounce = 2131296384;
  
  public static final int box_count = 2131296385;
  
  public static final int browser_actions_header_text = 2131296386;
  
  public static final int browser_actions_menu_item_icon = 2131296387;
  
  public static final int browser_actions_menu_item_text = 2131296388;
  
  public static final int browser_actions_menu_items = 2131296389;
  
  public static final int browser_actions_menu_view = 2131296390;
  
  /**
   * bt_callopse and bt_collapse are two distinct constants, 2131296391 and 2131296392. Code that
   * refers to one by spelling gets that exact value; the names are not aliases of each other.
   */
  public static final int bt_callopse = 2131296391;
  
  public static final int bt_collapse = 2131296392;
  
  public static final int btn = 2131296393;
  
  /**
   * btn__1 begins a run of 28 blank finals, btn__1 through btn__28, each assigned in the static
   * initializer. None of them can be a switch case label; code that dispatches on them has to use
   * if–else chains or a map built at run time.
   */
  public static final int btn__1;
  
  public static final int btn__10;
  
  public static final int btn__11;
  
  public static final int btn__12;
  
  public static final int btn__13;
  
  public static final int btn__14;
  
  public static final int btn__15;
  
  public static final int btn__16;
  
  public static final int btn__17;
  
  public static final int btn__18;
  
  public static final int btn__19;
  
  /**
   * btn__2 is assigned after every btn__1x name because its values follow the text order of the
   * names. The numeric distance from btn__1 therefore says nothing about the suffix.
   */
  public static final int btn__2;
  
  public static final int btn__20;
  
  public static final int btn__21;
  
  public static final int btn__22;
  
  public static final int btn__23;
  
  public static final int btn__24;
  
  public static final int btn__25;
  
  public static final int btn__26;
  
  public static final int btn__27;
  
  public static final int btn__28;
  
  public static final int btn__3;
  
  public static final int btn__4;
  
  public static final int btn__5;
  
  public static final int btn__6;
  
  public static final int btn__7;
  
  public static final int btn__8;
  
  /**
   * btn__9 is the last of the run, taking its value only when the static initializer executes,
   * like the other 27 btn__ names before it.
   */
  public static final int btn__9;
  
  /**
   * btn_action_1 and btn_action_2 are blank finals set to 2131296422 and 2131296423. These values
   * directly follow btn__9 at 2131296421.
   */
  public static final int btn_action_1;
  
  public static final int btn_action_2;
  
  public static final int btn_asyn_config;
  
  /**
   * Constant 2131296425, placed right after the blank btn_asyn_config at 2131296424. Within the
   * btn_ names, the constants and blank finals are mixed.
   */
  public static final int btn_bottom = 2131296425;
  
  public static final int btn_bottom_plus = 2131296426;
  
  public static final int btn_click;
  
  public static final int btn_close;
  
  /**
   * btn_close, declared above, is a blank final at 2131296428, while btn_close_ad here is the
   * constant 2131296429. Similar names do not share a kind, so check the declaration before using
   * either one in a switch.
   */
  public static final int btn_close_ad = 2131296429;
  
  public static final int btn_close_dialog;
  
  public static final int btn_connect;
  
  public static final int btn_coupon = 2131296432;
  
  public static final int btn_coupon_bonus = 2131296433;
  
  public static final int btn_four;
  
  public static final int btn_get_reward = 2131296435;
  
  public static final int btn_install;
  
  public static final int btn_invite = 2131296437;
  
  public static final int btn_left = 2131296438;
  
  public static final int btn_left_layout = 2131296439;
  
  public static final int btn_login;
  
  public static final int btn_next;
  
  /**
   * Blank final set to 2131296442. In switch (id) { case ViewIds.btn_ok: } javac rejects the label
   * because a case needs a constant expression, and a static final assigned only in a static block
   * is not one.
   */
  public static final int btn_ok;
  
  public static final int btn_play_now;
  
  public static final int btn_redeem;
  
  public static final int btn_remind_me;
  
  public static final int btn_reset;
  
  public static final int btn_right = 2131296447;
  
  public static final int btn_right_layout = 2131296448;
  
  public static final int btn_run_test;
  
  /**
   * Constant 2131296450, so case ViewIds.btn_save compiles and the compiled switch holds
   * 2131296450 directly. Turning this into a blank final would break every such switch at compile
   * time.
   */
  public static final int btn_save = 2131296450;
  
  public static final int btn_show;
  
  public static final int btn_sign;
  
  public static final int btn_signup;
  
  public static final int btn_start_now;
  
  public static final int btn_test;
  
  public static final int btn_test_offer_complete;
  
  /**
   * Constant 2131296457, sitting between two blank finals: btn_test_offer_complete at 2131296456
   * and btn_test_url at 2131296458. This is a case where kinds alternate one value apart.
   */
  public static final int btn_test_sow_save = 2131296457;
  
  public static final int btn_test_url;
  
  public static final int btn_three;
  
  /**
   * button is the constant 2131296460. button1, button2 and button3 are blank finals at
   * 2131296461, 2131296462 and 2131296463, so the numbered names are not usable wherever button
   * is.
   */
  public static final int button = 2131296460;
  
  public static final int button1;
  
  public static final int button2;
  
  public static final int button3;
  
  public static final int buttonPanel;
  
  public static final int button_close;
  
  public static final int button_close_all;
  
  public static final int button_divider1;
  
  public static final int button_divider2;
  
  public static final int button_history;
  
  public static final int button_left;
  
  /**
   * buy_sub_any_month, buy_sub_any_year and buy_sub_any_year_parent are blank finals set to
   * 2131296471, 2131296472 and 2131296473. In text order the shorter name sorts before its
   * extension, so _year precedes _year_parent.
   */
  public static final int buy_sub_any_month;
  
  public static final int buy_sub_any_year;
  
  public static final int buy_sub_any_year_parent;
  
  public static final int call_setting_voicemail_arrow = 2131296474;
  
  public static final int cancel_action = 2131296475;
  
  public static final int cancel_button = 2131296476;
  
  public static final int cb_use_server_config = 2131296477;
  
  public static final int center = 2131296478;
  
  public static final int chain = 2131296481;
  
  public static final int channel_name;
  
  /**
   * Constant 2131296484. chat_app_wall_layout, just below, is a blank final at 2131296485, and
   * chat_app_wall_text1 is again a constant at 2131296486, so the three chat_app_wall_ names
   * alternate kind.
   */
  public static final int chat_app_wall_image = 2131296484;
  
  public static final int chat_app_wall_layout;
  
  public static final int chat_app_wall_text1 = 2131296486;
  
  public static final int chat_backgroud_layout = 2131296487;
  
  public static final int chat_blockinfo_layout_container = 2131296488;
  
  /**
   * chat_foot_edit, chat_head_back, chat_head_name, chat_head_status, chat_intercept_abs_layout
   * and chat_interceptlayout are six blank finals on the consecutive values 2131296489 to
   * 2131296494.
   */
  public static final int chat_foot_edit;
  
  public static final int chat_head_back;
  
  public static final int chat_head_name;
  
  public static final int chat_head_status;
  
  public static final int chat_intercept_abs_layout;
  
  public static final int chat_interceptlayout;
  
  public static final int chat_layout_add_pop = 2131296495;
  
  /**
   * chat_layout_bottom_edit, chat_layout_bottom_tools and chat_layout_voice_dialog are blank
   * finals at 2131296496 to 2131296498. chat_layout_add_pop, a constant at 2131296495, sits just
   * before them.
   */
  public static final int chat_layout_bottom_edit;
  
  public static final int chat_layout_bottom_tools;
  
  public static final int chat_layout_voice_dialog;
  
  public static final int chat_main_layout = 2131296499;
  
  public static final int chat_menu_adduser = 2131296500;
  
  public static final int chat_menu_block_num = 2131296501;
  
  /**
   * Blank final set to 2131296502, while chat_menu_btn_img right after it is the constant
   * 2131296503. Of the many chat_menu_ names, only this one and the secretary entries other than
   * head_name are blank.
   */
  public static final int chat_menu_btn;
  
  public static final int chat_menu_btn_img = 2131296503;
  
  public static final int chat_menu_edit_msg = 2131296504;
  
  public static final int chat_menu_freecall = 2131296505;
  
  public static final int chat_menu_group_quit = 2131296506;
  
  public static final int chat_menu_head_img = 2131296507;
  
  public static final int chat_menu_head_name = 2131296508;
  
  public static final int chat_menu_head_rightimg = 2131296509;
  
  public static final int chat_menu_info = 2131296510;
  
  public static final int chat_menu_notification = 2131296511;
  
  public static final int chat_menu_privatenumber_free_sms = 2131296512;
  
  public static final int chat_menu_privatenumber_send_from = 2131296513;
  
  public static final int chat_menu_privatenumber_sent_from_tv = 2131296514;
  
  public static final int chat_menu_push = 2131296515;
  
  public static final int chat_menu_rate_tv = 2131296516;
  
  public static final int chat_menu_search_msg = 2131296517;
  
  /**
   * chat_menu_secretary_delete_msg and chat_menu_secretary_head_img are blank finals at 2131296518
   * and 2131296519. chat_menu_secretary_head_name is a constant at 2131296520, and _info and
   * _setting are blank again at 2131296521 and 2131296522.
   */
  public static final int chat_menu_secretary_delete_msg;
  
  public static final int chat_menu_secretary_head_img;
  
  public static final int chat_menu_secretary_head_name = 2131296520;
  
  public static final int chat_menu_secretary_info;
  
  public static final int chat_menu_secretary_setting;
  
  public static final int chat_menu_send_from = 2131296523;
  
  public static final int chat_menu_sent_from_tv = 2131296524;
  
  public static final int chat_menu_setting = 2131296525;
  
  public static final int chat_menu_sms_free = 2131296526;
  
  public static final int chat_menu_sms_payment = 2131296527;
  
  public static final int chat_menu_sms_product = 2131296528;
  
  public static final int chat_menu_sms_purchased = 2131296529;
  
  public static final int chat_menu_sms_rate = 2131296530;
  
  public static final int chat_menu_text_privatenumber_free_sms = 2131296531;
  
  public static final int chat_menu_tv_free = 2131296532;
  
  public static final int chat_menu_tv_payment = 2131296533;
  
  public static final int chat_menu_tv_product = 2131296534;
  
  public static final int chat_menu_tv_purchased = 2131296535;
  
  public static final int chat_menu_unblock_num = 2131296536;
  
  public static final int chat_super_left_layout;
  
  public static final int chat_typing_info = 2131296538;
  
  public static final int chat_unknown_layout_container = 2131296539;
  
  /**
   * check_china, check_google, check_log and check_switch are blank finals at 2131296540 to
   * 2131296543. The constant checkbox at 2131296544 follows directly.
   */
  public static final int check_china;
  
  public static final int check_google;
  
  public static final int check_log;
  
  public static final int check_switch;
  
  /**
   * checkbox (2131296544) and checked (2131296545) are adjacent constants whose names differ only
   * in their endings. Both are valid case labels, so a typo between them compiles silently.
   */
  public static final int checkbox = 2131296544;
  
  public static final int checked = 2131296545;
  
  /**
   * Blank final set to 2131296546; the name keeps its spelling as declared. Most checkin_ names
   * are blank, but checkin_bottom_layout, checkin_history_titlebar, checkin_main_linearlayout,
   * checkin_titlebar and checkin_watchvidio_imageview are constants.
   */
  public static final int checkin_account_blance;
  
  public static final int checkin_back;
  
  public static final int checkin_bottom_layout = 2131296548;
  
  public static final int checkin_button;
  
  public static final int checkin_button_remind_layout;
  
  public static final int checkin_detailhint;
  
  public static final int checkin_history_titlebar = 2131296552;
  
  public static final int checkin_level_user;
  
  public static final int checkin_lvl;
  
  public static final int checkin_lvl_lost_tip;
  
  public static final int checkin_lvl_upgrade_tip;
  
  public static final int checkin_main_linearlayout = 2131296557;
  
  public static final int checkin_message;
  
  public static final int checkin_message_conditions;
  
  public static final int checkin_message_star;
  
  public static final int checkin_onestar;
  
  public static final int checkin_onestar_message;
  
  public static final int checkin_onestar_times;
  
  public static final int checkin_rank;
  
  public static final int checkin_remind_checkbox;
  
  public static final int checkin_titlebar = 2131296566;
  
  public static final int checkin_titlebar_tip;
  
  public static final int checkin_twostar;
  
  public static final int checkin_twostar_message;
  
  public static final int checkin_watchvidio_imageview = 2131296570;
  
  /**
   * chip, chip1, chip2, chip3 and chip_group are constants on the consecutive values 2131296571 to
   * 2131296575. Unlike button1 to button3, these numbered names can be used as case labels.
   */
  public static final int chip = 2131296571;
  
  public static final int chip1 = 2131296572;
  
  public static final int chip2 = 2131296573;
  
  public static final int chip3 = 2131296574;
  
  public static final int chip_group = 2131296575;
  
  public static final int chronometer = 2131296576;
  
  public static final int circle_center = 2131296577;
  
  public static final int clear_text = 2131296578;
  
  public static final int clockwise = 2131296581;
  
  public static final int collapseActionView = 2131296582;
  
  public static final int com_facebook_body_frame = 2131296583;
  
  public static final int com_facebook_button_xout = 2131296584;
  
  public static final int com_facebook_device_auth_instructions = 2131296585;
  
  public static final int com_facebook_fragment_container = 2131296586;
  
  public static final int com_facebook_login_fragment_progress_bar = 2131296587;
  
  public static final int com_facebook_smart_instructions_0 = 2131296588;
  
  public static final int com_facebook_smart_instructions_or = 2131296589;
  
  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296590;
  
  public static final int com_facebook_tooltip_bubble_view_text_body = 2131296591;
  
  public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296592;
  
  public static final int compose_all_item_arrow = 2131296593;
  
  public static final int compose_all_item_name = 2131296594;
  
  public static final int compose_all_item_phone_number = 2131296595;
  
  public static final int compose_all_item_photo = 2131296596;
  
  public static final int compose_all_item_photo_iv_fb = 2131296597;
  
  public static final int compose_sms_item_radio = 2131296598;
  
  /**
   * config_activity_button_back and config_title are blank finals set to 2131296599 and
   * 2131296600. The constant confirm_button at 2131296601 follows directly.
   */
  public static final int config_activity_button_back;
  
  public static final int config_title;
  
  public static final int confirm_button = 2131296601;
  
  public static final int confirmation_code = 2131296602;
  
  public static final int contact_catalog_text = 2131296603;
  
  public static final int contact_header_text = 2131296604;
  
  public static final int contact_part = 2131296605;
  
  public static final int contact_type_text = 2131296606;
  
  public static final int contacts_info_item_address_city = 2131296607;
  
  public static final int contacts_info_item_address_code = 2131296608;
  
  public static final int contacts_info_item_address_country = 2131296609;
  
  public static final int contacts_info_item_address_province = 2131296610;
  
  public static final int contacts_info_item_address_street = 2131296611;
  
  public static final int contacts_info_item_address_type = 2131296612;
  
  public static final int contacts_info_item_bg_layout = 2131296613;
  
  public static final int contacts_info_item_call = 2131296614;
  
  public static final int contacts_info_item_call_layout = 2131296615;
  
  public static final int contacts_info_item_img = 2131296616;
  
  public static final int contacts_info_item_sms = 2131296617;
  
  public static final int contacts_info_item_type = 2131296618;
  
  public static final int contacts_info_item_value = 2131296619;
  
  public static final int container = 2131296620;
  
  /**
   * Blank final set to 2131296621. contentPanel is a blank final at 2131296622, and
   * content_anonymous is a constant at 2131296623. The upper-case P sorts before the underscore,
   * which is why contentPanel comes first.
   */
  public static final int content;
  
  public static final int contentPanel;
  
  public static final int content_anonymous = 2131296623;
  
  public static final int content_descript = 2131296624;
  
  public static final int content_list = 2131296625;
  
  public static final int content_note = 2131296626;
  
  public static final int content_sky_tips_and_tricks;
  
  public static final int content_title = 2131296628;
  
  public static final int contiguous = 2131296629;
  
  public static final int coordinator = 2131296630;
  
  public static final int cos = 2131296631;
  
  public static final int counterclockwise = 2131296632;
  
  public static final int country_item_name = 2131296633;
  
  public static final int country_item_num = 2131296634;
  
  public static final int country_item_radio = 2131296635;
  
  /**
   * credits, custom, customPanel, the four custom_dialog_ names, the two custom_progress_ names
   * and custom_view_close are ten blank finals on the consecutive values 2131296636 to 2131296645.
   */
  public static final int credits;
  
  public static final int custom;
  
  public static final int customPanel;
  
  public static final int custom_dialog_cancel;
  
  public static final int custom_dialog_confirm;
  
  public static final int custom_dialog_content;
  
  public static final int custom_dialog_title;
  
  public static final int custom_progress_display;
  
  public static final int custom_progress_imageview;
  
  public static final int custom_view_close;
  
  /**
   * Constant 2131296646, one past the last of the ten blank custom_ values. It is the first
   * constant after that run.
   */
  public static final int cut = 2131296646;
  
  public static final int d_desc = 2131296647;
  
  public static final int d_tip_view = 2131296648;
  
  public static final int dark = 2131296649;
  
  public static final int date_picker_actions = 2131296650;
  
  public static final int decelerate = 2131296651;
  
  public static final int decelerateAndComplete = 2131296652;
  
  public static final int decor_content_parent = 2131296653;
  
  public static final int default_activity_button = 2131296654;
  
  public static final int deltaRelative = 2131296655;
  
  public static final int desc_tv;
  
  public static final int description = 2131296657;
  
  public static final int design_bottom_sheet = 2131296658;
  
  public static final int design_menu_item_action_area = 2131296659;
  
  public static final int design_menu_item_action_area_stub = 2131296660;
  
  public static final int design_menu_item_text = 2131296661;
  
  public static final int design_navigation_view = 2131296662;
  
  public static final int detailImageView = 2131296663;
  
  public static final int deviler_view = 2131296664;
  
  /**
   * Blank final set to 2131296665. dialog_btn at 2131296666 and dialog_btn_text at 2131296669 are
   * also blank, while dialog_btn_bottom, dialog_btn_midle and dialog_btn_top at 2131296667,
   * 2131296668 and 2131296670 are constants.
   */
  public static final int dial_view;
  
  public static final int dialog_btn;
  
  public static final int dialog_btn_bottom = 2131296667;
  
  public static final int dialog_btn_midle = 2131296668;
  
  public static final int dialog_btn_text;
  
  public static final int dialog_btn_top = 2131296670;
  
  public static final int dialog_button = 2131296671;
  
  /**
   * dialog_close_image through dialog_title are six blank finals at 2131296672 to 2131296677.
   * dialog_tv_msg and dialog_tv_title are the constants 2131296678 and 2131296679.
   */
  public static final int dialog_close_image;
  
  public static final int dialog_photo;
  
  public static final int dialog_text;
  
  public static final int dialog_text_detail;
  
  public static final int dialog_text_hint;
  
  public static final int dialog_title;
  
  public static final int dialog_tv_msg = 2131296678;
  
  public static final int dialog_tv_title = 2131296679;
  
  public static final int dilive_line = 2131296680;
  
  public static final int disableHome = 2131296683;
  
  public static final int disjoint = 2131296686;
  
  public static final int display_always = 2131296687;
  
  /**
   * divider_checkin, divider_invite and divider_lucky are blank finals at 2131296688, 2131296689
   * and 2131296690.
   */
  public static final int divider_checkin;
  
  public static final int divider_invite;
  
  public static final int divider_lucky;
  
  public static final int dragDown = 2131296691;
  
  public static final int dragEnd = 2131296692;
  
  public static final int dragLeft = 2131296693;
  
  public static final int dragRight = 2131296694;
  
  public static final int dragStart = 2131296695;
  
  public static final int dragUp = 2131296696;
  
  public static final int dropdown_menu = 2131296697;
  
  /**
   * earn_sum_credits and earn_sum_credits_sevenday are blank finals at 2131296698 and 2131296699.
   * The shorter name sorts first here too.
   */
  public static final int earn_sum_credits;
  
  public static final int earn_sum_credits_sevenday;
  
  public static final int easeIn = 2131296700;
  
  public static final int easeInOut = 2131296701;
  
  public static final int easeOut = 2131296702;
  
  /**
   * edit_config, edit_fb_test_id, edit_ip, edit_port and edit_protocol are blank finals at
   * 2131296703 to 2131296707. The constant edit_query takes 2131296708, and edit_test and
   * edit_times resume the blank run at 2131296709 and 2131296710.
   */
  public static final int edit_config;
  
  public static final int edit_fb_test_id;
  
  public static final int edit_ip;
  
  public static final int edit_port;
  
  public static final int edit_protocol;
  
  public static final int edit_query = 2131296708;
  
  public static final int edit_test;
  
  public static final int edit_times;
  
  public static final int elastic = 2131296711;
  
  public static final int end = 2131296712;
  
  public static final int endToStart = 2131296713;
  
  public static final int end_padder = 2131296714;
  
  /**
   * et_ad_list and et_black_adlist are blank finals at 2131296717 and 2131296718. et_code, right
   * after them, is the constant 2131296719.
   */
  public static final int et_ad_list;
  
  public static final int et_black_adlist;
  
  public static final int et_code = 2131296719;
  
  /**
   * et_configuration_adposition_list begins eleven constants, 2131296720 to 2131296730, ending
   * with et_configuration_vpn_list. All of them can be case labels.
   */
  public static final int et_configuration_adposition_list = 2131296720;
  
  public static final int et_configuration_duration = 2131296721;
  
  public static final int et_configuration_dynamic_video_list = 2131296722;
  
  public static final int et_configuration_list = 2131296723;
  
  public static final int et_configuration_list_new = 2131296724;
  
  public static final int et_configuration_list_old = 2131296725;
  
  public static final int et_configuration_mediabrix = 2131296726;
  
  public static final int et_configuration_placement_id = 2131296727;
  
  public static final int et_configuration_placement_id_times = 2131296728;
  
  public static final int et_configuration_playtimes = 2131296729;
  
  public static final int et_configuration_vpn_list = 2131296730;
  
  /**
   * et_email, et_hide and et_input are blank finals at 2131296731 to 2131296733. et_ip is the
   * constant 2131296734, et_psw is a blank final at 2131296735, and et_text is the constant
   * 2131296736.
   */
  public static final int et_email;
  
  public static final int et_hide;
  
  public static final int et_input;
  
  public static final int et_ip = 2131296734;
  
  public static final int et_psw;
  
  public static final int et_text = 2131296736;
  
  public static final int expand_activities_button = 2131296738;
  
  public static final int expand_tv;
  
  public static final int expanded_menu = 2131296740;
  
  public static final int fade = 2131296741;
  
  public static final int feed_back_down;
  
  public static final int feed_back_up;
  
  public static final int feedback_back = 2131296744;
  
  public static final int fill = 2131296745;
  
  public static final int fillRipple = 2131296746;
  
  public static final int filled = 2131296749;
  
  public static final int five_code_layout;
  
  public static final int fixed = 2131296752;
  
  public static final int fl_arrow = 2131296753;
  
  public static final int fl_button = 2131296754;
  
  /**
   * fl_container and fl_menu are blank finals at 2131296755 and 2131296757. The constant fl_flurry
   * at 2131296756 sits between them.
   */
  public static final int fl_container;
  
  public static final int fl_flurry = 2131296756;
  
  public static final int fl_menu;
  
  public static final int flip = 2131296758;
  
  public static final int floating = 2131296759;
  
  public static final int flowLayout = 2131296760;
  
  public static final int flurry_native_ad_close = 2131296761;
  
  public static final int flurry_native_ad_main_image = 2131296762;
  
  public static final int flurry_native_ad_summary = 2131296763;
  
  public static final int flurry_native_ad_title = 2131296764;
  
  public static final int flurry_native_ad_title_bar = 2131296765;
  
  public static final int flurry_native_video_ad_close = 2131296766;
  
  public static final int flurry_native_video_ad_summary = 2131296767;
  
  public static final int flurry_native_video_ad_title = 2131296768;
  
  public static final int flurry_native_video_ad_title_bar = 2131296769;
  
  public static final int flurry_tap_to_earn = 2131296770;
  
  public static final int forever = 2131296771;
  
  public static final int fragment_container_view_tag = 2131296772;
  
  public static final int free_credits;
  
  public static final int free_trail_note;
  
  public static final int free_trail_note_swtchon;
  
  public static final int get_credits_back = 2131296776;
  
  /**
   * Blank final set to 2131296777, although its neighbours get_credits_back and
   * get_credits_item_arrow are constants. get_credits_my_balance, at 2131296785, is the only other
   * blank get_credits_ name.
   */
  public static final int get_credits_checkin;
  
  public static final int get_credits_item_arrow = 2131296778;
  
  public static final int get_credits_item_bonus_layout = 2131296779;
  
  public static final int get_credits_item_free_text = 2131296780;
  
  public static final int get_credits_item_layout = 2131296781;
  
  public static final int get_credits_item_left = 2131296782;
  
  public static final int get_credits_item_price_text = 2131296783;
  
  public static final int get_credits_item_subject_text = 2131296784;
  
  public static final int get_credits_my_balance;
  
  public static final int get_credits_product = 2131296786;
  
  public static final int get_more;
  
  public static final int get_more_traffic_invite = 2131296788;
  
  public static final int ghost_view = 2131296789;
  
  public static final int ghost_view_holder = 2131296790;
  
  public static final int gift_image;
  
  public static final int gift_item_arrow = 2131296792;
  
  public static final int gift_item_icon = 2131296793;
  
  public static final int gift_layout = 2131296794;
  
  public static final int gone = 2131296795;
  
  public static final int group_contact_group_bar = 2131296798;
  
  public static final int group_divider = 2131296799;
  
  public static final int group_part = 2131296800;
  
  public static final int group_system_all_item_catalog = 2131296801;
  
  public static final int guideViewIv = 2131296803;
  
  public static final int guideline = 2131296804;
  
  public static final int gv_text_sow_info = 2131296805;
  
  public static final int gv_transfer_bind_back = 2131296806;
  
  public static final int header_title = 2131296807;
  
  /**
   * Blank final set to 2131296808. The constant header_title at 2131296807 comes just before it.
   */
  public static final int help_about_back;
  
  public static final int home = 2131296810;
  
  public static final int homeAsUp = 2131296811;
  
  public static final int honorRequest = 2131296812;
  
  public static final int ib_chat_talk = 2131296813;
  
  public static final int ib_close = 2131296814;
  
  public static final int icon = 2131296815;
  
  public static final int icon_group = 2131296816;
  
  public static final int icon_only = 2131296817;
  
  public static final int id_item_image = 2131296818;
  
  public static final int id_item_select = 2131296819;
  
  public static final int id_no_picture = 2131296820;
  
  public static final int id_outside_round = 2131296821;
  
  public static final int ifRoom = 2131296822;
  
  public static final int ignore = 2131296823;
  
  public static final int ignoreRequest = 2131296824;
  
  public static final int im_history = 2131296825;
  
  public static final int im_lucky_draw_cancel = 2131296826;
  
  /**
   * im_recommend_btn, _close, _content, _know and _title are blank finals at 2131296827 to
   * 2131296831. im_redeem_icon, a constant at 2131296832, follows.
   */
  public static final int im_recommend_btn;
  
  public static final int im_recommend_close;
  
  public static final int im_recommend_content;
  
  public static final int im_recommend_know;
  
  public static final int im_recommend_title;
  
  public static final int im_redeem_icon = 2131296832;
  
  public static final int image = 2131296833;
  
  public static final int imageView = 2131296834;
  
  public static final int image_layout = 2131296835;
  
  public static final int image_remove = 2131296836;
  
  public static final int image_slide_page = 2131296837;
  
  /**
   * imageview_offer_image, imageview_offer_image_new and imageview_type are blank finals at
   * 2131296838 to 2131296840. The blank img follows them at 2131296841.
   */
  public static final int imageview_offer_image;
  
  public static final int imageview_offer_image_new;
  
  public static final int imageview_type;
  
  public static final int img;
  
  public static final int imgTV = 2131296842;
  
  public static final int img_content;
  
  public static final int img_expanded = 2131296844;
  
  public static final int img_logo = 2131296845;
  
  public static final int info = 2131296846;
  
  public static final int info_wv = 2131296847;
  
  public static final int inline = 2131296848;
  
  public static final int invisible = 2131296849;
  
  /**
   * invite_code_dialog_close through invite_monitor_desc are seven blank finals at 2131296850 to
   * 2131296856. invite_toolbar, a constant at 2131296857, closes the invite_ names.
   */
  public static final int invite_code_dialog_close;
  
  public static final int invite_code_dialog_desc;
  
  public static final int invite_code_dialog_get;
  
  public static final int invite_desc_got_it;
  
  public static final int invite_desc_loading;
  
  public static final int invite_desc_webview;
  
  public static final int invite_monitor_desc;
  
  public static final int invite_toolbar = 2131296857;
  
  public static final int inward = 2131296858;
  
  public static final int iplist = 2131296859;
  
  public static final int italic = 2131296860;
  
  public static final int item_credits = 2131296861;
  
  /**
   * item_payment_off and item_payment_type are blank finals at 2131296862 and 2131296863.
   */
  public static final int item_payment_off;
  
  public static final int item_payment_type;
  
  public static final int item_phone_callicon_1 = 2131296864;
  
  public static final int item_phone_callicon_2 = 2131296865;
  
  public static final int item_photo = 2131296866;
  
  public static final int item_text = 2131296867;
  
  public static final int item_title = 2131296868;
  
  public static final int item_touch_helper_previous_elevation = 2131296869;
  
  public static final int iv_about = 2131296870;
  
  public static final int iv_ad;
  
  public static final int iv_affiliate = 2131296872;
  
  public static final int iv_anim;
  
  public static final int iv_arrow;
  
  public static final int iv_arrow2;
  
  /**
   * Blank final set to 2131296876. The iv_ names mix both kinds; for example iv_banner_image, the
   * very next entry, is the constant 2131296877.
   */
  public static final int iv_back;
  
  public static final int iv_banner_image = 2131296877;
  
  public static final int iv_basic_refresh;
  
  public static final int iv_bottom_close;
  
  public static final int iv_broadcast = 2131296880;
  
  public static final int iv_call_to_action;
  
  public static final int iv_change_premium;
  
  public static final int iv_checkbox;
  
  public static final int iv_checkstar = 2131296884;
  
  public static final int iv_close;
  
  public static final int iv_coin;
  
  public static final int iv_config_array;
  
  public static final int iv_connected = 2131296888;
  
  public static final int iv_content;
  
  public static final int iv_content_img = 2131296890;
  
  public static final int iv_crown;
  
  public static final int iv_dea_account = 2131296892;
  
  public static final int iv_empty = 2131296893;
  
  public static final int iv_eye;
  
  public static final int iv_feedback = 2131296895;
  
  public static final int iv_flag;
  
  public static final int iv_gdpr = 2131296897;
  
  public static final int iv_group = 2131296898;
  
  public static final int iv_head = 2131296899;
  
  public static final int iv_help;
  
  public static final int iv_help_about_us = 2131296901;
  
  public static final int iv_icon;
  
  public static final int iv_img;
  
  public static final int iv_inside = 2131296904;
  
  public static final int iv_invite = 2131296905;
  
  public static final int iv_isee = 2131296906;
  
  public static final int iv_isp_img;
  
  public static final int iv_lazy_tip;
  
  public static final int iv_loading = 2131296909;
  
  public static final int iv_logo;
  
  public static final int iv_lucky_box;
  
  public static final int iv_lucky_box_open;
  
  public static final int iv_menu;
  
  public static final int iv_messages;
  
  public static final int iv_middle_light = 2131296915;
  
  public static final int iv_new_message = 2131296916;
  
  public static final int iv_notification;
  
  public static final int iv_offer_icon = 2131296918;
  
  public static final int iv_outside_light = 2131296919;
  
  public static final int iv_pre;
  
  public static final int iv_promote_img;
  
  public static final int iv_psw_icon = 2131296922;
  
  public static final int iv_rate_us_bonus;
  
  public static final int iv_rateus = 2131296924;
  
  public static final int iv_redeem_img;
  
  public static final int iv_refresh = 2131296926;
  
  public static final int iv_restore = 2131296927;
  
  public static final int iv_ring;
  
  public static final int iv_search_back = 2131296929;
  
  public static final int iv_search_clear = 2131296930;
  
  public static final int iv_selected;
  
  public static final int iv_signal;
  
  public static final int iv_slide_crown;
  
  public static final int iv_tip_close;
  
  public static final int iv_tips = 2131296935;
  
  public static final int iv_toggle;
  
  /**
   * iv_top_title_invite, iv_top_title_more_points, iv_top_title_news and iv_top_title_privilege
   * are blank finals at 2131296937 to 2131296940.
   */
  public static final int iv_top_title_invite;
  
  public static final int iv_top_title_more_points;
  
  public static final int iv_top_title_news;
  
  public static final int iv_top_title_privilege;
  
  public static final int iv_update;
  
  public static final int iv_upgrade_sub_year;
  
  public static final int iv_video_icon = 2131296943;
  
  public static final int iv_vpn_mode;
  
  public static final int jumpToEnd = 2131296945;
  
  public static final int jumpToStart = 2131296946;
  
  public static final int labelGroup = 2131296947;
  
  public static final int labeled = 2131296948;
  
  public static final int large = 2131296949;
  
  public static final int largeLabel = 2131296950;
  
  public static final int layout = 2131296951;
  
  /**
   * Blank final set to 2131296952, while layout_ad_tag right after it is the constant 2131296953.
   */
  public static final int layout_ad_choice;
  
  public static final int layout_ad_tag = 2131296953;
  
  public static final int layout_circle_images = 2131296954;
  
  public static final int layout_gesture_control = 2131296955;
  
  public static final int layout_get_credits;
  
  public static final int left = 2131296957;
  
  /**
   * Blank final set to 2131296958. rightSpacer, further down, is a blank final at 2131297328; the
   * two names are not adjacent because their values follow text order.
   */
  public static final int leftSpacer;
  
  public static final int leftToRight = 2131296959;
  
  public static final int levelchanged_upgrade;
  
  public static final int light = 2131296961;
  
  public static final int line1 = 2131296962;
  
  public static final int line3 = 2131296963;
  
  public static final int linear = 2131296964;
  
  public static final int linear_more_feedback_log_option;
  
  public static final int linearlayout_button;
  
  public static final int linearlayout_close_all;
  
  public static final int listContentPanel;
  
  /**
   * listMode, listView and listview are constants (2131296969, 2131296971, 2131296975).
   * listScrollView and list_view are blank finals (2131296970, 2131296974). So listView, list_view
   * and listview are three separate ids that differ only in case or an underscore.
   */
  public static final int listMode = 2131296969;
  
  public static final int listScrollView;
  
  public static final int listView = 2131296971;
  
  public static final int list_item = 2131296972;
  
  public static final int list_layout = 2131296973;
  
  public static final int list_view;
  
  public static final int listview = 2131296975;
  
  /**
   * Blank final set to 2131296976, placed before ll_about at 2131296978 because upper-case letters
   * sort before lower-case ones in text order. ll_Earn_traffic takes the value between them.
   */
  public static final int ll_Choose_country;
  
  public static final int ll_Earn_traffic;
  
  public static final int ll_about;
  
  public static final int ll_ad;
  
  public static final int ll_ad_body = 2131296980;
  
  public static final int ll_ad_container;
  
  public static final int ll_ad_content = 2131296982;
  
  public static final int ll_ad_list_content;
  
  public static final int ll_ad_title = 2131296984;
  
  public static final int ll_ad_view = 2131296985;
  
  public static final int ll_affiliate;
  
  public static final int ll_app_cross;
  
  public static final int ll_attention = 2131296988;
  
  public static final int ll_avalible;
  
  public static final int ll_back;
  
  public static final int ll_basic_tip;
  
  public static final int ll_bottom = 2131296992;
  
  public static final int ll_btn = 2131296993;
  
  public static final int ll_button;
  
  public static final int ll_check_in;
  
  public static final int ll_click = 2131296996;
  
  public static final int ll_code = 2131296997;
  
  public static final int ll_complete_offer;
  
  public static final int ll_container = 2131296999;
  
  public static final int ll_container_copy;
  
  public static final int ll_content = 2131297001;
  
  public static final int ll_copy;
  
  public static final int ll_copy_invite;
  
  public static final int ll_countdown;
  
  public static final int ll_credits;
  
  public static final int ll_cross = 2131297006;
  
  public static final int ll_dea_account_view;
  
  public static final int ll_detail;
  
  public static final int ll_dialog_parent = 2131297009;
  
  public static final int ll_do_not_show_ad = 2131297010;
  
  public static final int ll_email;
  
  public static final int ll_eye;
  
  public static final int ll_facebook;
  
  public static final int ll_feedback;
  
  public static final int ll_feeling_lucky;
  
  /**
   * ll_five, ll_four, ll_one, ll_three and ll_two are blank finals ordered by their text, not by
   * the number they spell: five 2131297016, four 2131297019, one 2131297045, three 2131297060, two
   * 2131297069.
   */
  public static final int ll_five;
  
  public static final int ll_follow_fb;
  
  public static final int ll_follow_ins;
  
  public static final int ll_four;
  
  /**
   * ll_frame_cancel, ll_frame_content_container, ll_frame_message and ll_frame_root_container are
   * constants at 2131297020 to 2131297023.
   */
  public static final int ll_frame_cancel = 2131297020;
  
  public static final int ll_frame_content_container = 2131297021;
  
  public static final int ll_frame_message = 2131297022;
  
  public static final int ll_frame_root_container = 2131297023;
  
  public static final int ll_free_traffic_view;
  
  public static final int ll_get_token = 2131297025;
  
  public static final int ll_help;
  
  public static final int ll_image = 2131297027;
  
  public static final int ll_img;
  
  public static final int ll_indicator = 2131297029;
  
  public static final int ll_info;
  
  public static final int ll_inivte_new;
  
  public static final int ll_interstial_content;
  
  public static final int ll_invite;
  
  public static final int ll_invite_code;
  
  public static final int ll_invite_container;
  
  public static final int ll_invite_fr;
  
  public static final int ll_latest_updates;
  
  public static final int ll_like_to_get;
  
  public static final int ll_luck_draw_success = 2131297039;
  
  public static final int ll_message;
  
  public static final int ll_middle = 2131297041;
  
  public static final int ll_multi_device;
  
  public static final int ll_my_ad_content = 2131297043;
  
  public static final int ll_offer_wall;
  
  public static final int ll_one;
  
  public static final int ll_pc;
  
  public static final int ll_promote;
  
  public static final int ll_rateus;
  
  public static final int ll_request_consent;
  
  public static final int ll_restore;
  
  public static final int ll_right;
  
  public static final int ll_share;
  
  public static final int ll_share_container;
  
  public static final int ll_slide_traffic = 2131297054;
  
  public static final int ll_special_offer;
  
  public static final int ll_special_video = 2131297056;
  
  public static final int ll_star = 2131297057;
  
  public static final int ll_subs;
  
  public static final int ll_telegram = 2131297059;
  
  public static final int ll_three;
  
  public static final int ll_tip = 2131297061;
  
  public static final int ll_tips;
  
  public static final int ll_title = 2131297063;
  
  public static final int ll_top = 2131297064;
  
  /**
   * ll_top3003, ll_top3005 and ll_top3006 are blank finals at 2131297065 to 2131297067. They fall
   * between the constants ll_top at 2131297064 and ll_topbar at 2131297068, and the numbers in the
   * names do not match the gaps in the values.
   */
  public static final int ll_top3003;
  
  public static final int ll_top3005;
  
  public static final int ll_top3006;
  
  public static final int ll_topbar = 2131297068;
  
  public static final int ll_two;
  
  public static final int ll_update;
  
  public static final int ll_upgrade_any_subs;
  
  public static final int ll_upgrade_mobile_subs;
  
  public static final int ll_upgrade_no_subs;
  
  public static final int ll_userinfo;
  
  public static final int ll_vpn_disconnecting;
  
  public static final int ll_vpn_mode = 2131297076;
  
  public static final int ll_vpn_off;
  
  public static final int ll_watch_video;
  
  public static final int ll_watch_videos;
  
  public static final int ll_web = 2131297080;
  
  public static final int ll_website;
  
  public static final int ll_win_credits;
  
  /**
   * load_progress and load_time are blank finals at 2131297083 and 2131297084.
   */
  public static final int load_progress;
  
  public static final int load_time;
  
  public static final int loaddex_progressBar = 2131297085;
  
  public static final int loaddex_progressBar_text = 2131297086;
  
  public static final int loading_layout = 2131297087;
  
  public static final int ltr = 2131297088;
  
  /**
   * lv_config, lv_countrylist, lv_devices and main_layout are blank finals at 2131297089 to
   * 2131297092. The constant masked follows them.
   */
  public static final int lv_config;
  
  public static final int lv_countrylist;
  
  public static final int lv_devices;
  
  public static final int main_layout;
  
  public static final int masked = 2131297093;
  
  /**
   * material_clock_display begins 19 constants on the consecutive values 2131297094 to 2131297112,
   * ending with material_value_index.
   */
  public static final int material_clock_display = 2131297094;
  
  public static final int material_clock_face = 2131297095;
  
  public static final int material_clock_hand = 2131297096;
  
  public static final int material_clock_period_am_button = 2131297097;
  
  public static final int material_clock_period_pm_button = 2131297098;
  
  public static final int material_clock_period_toggle = 2131297099;
  
  public static final int material_hour_text_input = 2131297100;
  
  public static final int material_hour_tv = 2131297101;
  
  public static final int material_label = 2131297102;
  
  public static final int material_minute_text_input = 2131297103;
  
  public static final int material_minute_tv = 2131297104;
  
  public static final int material_textinput_timepicker = 2131297105;
  
  public static final int material_timepicker_cancel_button = 2131297106;
  
  public static final int material_timepicker_container = 2131297107;
  
  public static final int material_timepicker_edit_text = 2131297108;
  
  public static final int material_timepicker_mode_button = 2131297109;
  
  public static final int material_timepicker_ok_button = 2131297110;
  
  public static final int material_timepicker_view = 2131297111;
  
  public static final int material_value_index = 2131297112;
  
  public static final int media_actions = 2131297113;
  
  /**
   * Blank final set to 2131297114. message_chat_root_view, right after it, is the constant
   * 2131297115.
   */
  public static final int message;
  
  public static final int message_chat_root_view = 2131297115;
  
  public static final int messages_all_users_progressBar = 2131297116;
  
  public static final int messages_chat_first_pop;
  
  public static final int messages_chat_transparent;
  
  public static final int messages_elrania_item_name = 2131297119;
  
  public static final int messages_elrania_item_num = 2131297120;
  
  public static final int messages_elrania_item_photo = 2131297121;
  
  public static final int messages_elrania_item_photo_iv_fb = 2131297122;
  
  public static final int messages_elrania_item_photo_layout = 2131297123;
  
  public static final int messages_elrania_item_radio = 2131297124;
  
  public static final int messages_first_listitem_headphoto = 2131297125;
  
  public static final int messages_first_listitem_name = 2131297126;
  
  public static final int messages_first_listitem_status = 2131297127;
  
  public static final int messages_first_listitem_text = 2131297128;
  
  public static final int messages_first_listitem_time = 2131297129;
  
  public static final int messages_first_listitem_time_layout = 2131297130;
  
  public static final int messenger_send_button = 2131297131;
  
  public static final int middle = 2131297132;
  
  public static final int mini = 2131297133;
  
  /**
   * The missing_credits_ names are blank finals from 2131297134 to 2131297151, except
   * missing_credits_invite_continue, which is the constant 2131297150.
   */
  public static final int missing_credits_china;
  
  public static final int missing_credits_china_back;
  
  public static final int missing_credits_china_continue_btn;
  
  public static final int missing_credits_choose;
  
  public static final int missing_credits_choose_back;
  
  public static final int missing_credits_choose_bottom_help;
  
  public static final int missing_credits_choose_continue_btn;
  
  /**
   * missing_credits_choose_radio0 to radio2 take 2131297141 to 2131297143, then radio_group takes
   * 2131297144, and text0 to text2 take 2131297145 to 2131297147. Index n maps to radio0 + n only
   * for n from 0 to 2; n = 3 lands on radio_group.
   */
  public static final int missing_credits_choose_radio0;
  
  public static final int missing_credits_choose_radio1;
  
  public static final int missing_credits_choose_radio2;
  
  public static final int missing_credits_choose_radio_group;
  
  public static final int missing_credits_choose_text0;
  
  public static final int missing_credits_choose_text1;
  
  public static final int missing_credits_choose_text2;
  
  public static final int missing_credits_invite;
  
  public static final int missing_credits_invite_back;
  
  /**
   * Constant 2131297150, sitting between the blank finals missing_credits_invite_back at
   * 2131297149 and missing_credits_invite_continue_btn at 2131297151.
   */
  public static final int missing_credits_invite_continue = 2131297150;
  
  public static final int missing_credits_invite_continue_btn;
  
  public static final int mission_state_tv;
  
  /**
   * month_grid through month_title are six constants at 2131297153 to 2131297158.
   */
  public static final int month_grid = 2131297153;
  
  public static final int month_navigation_bar = 2131297154;
  
  public static final int month_navigation_fragment_toggle = 2131297155;
  
  public static final int month_navigation_next = 2131297156;
  
  public static final int month_navigation_previous = 2131297157;
  
  public static final int month_title = 2131297158;
  
  public static final int more_feedback_content;
  
  public static final int more_feedback_submit;
  
  public static final int motion_base = 2131297161;
  
  /**
   * mtrl_anchor_parent begins 23 constants on the consecutive values 2131297162 to 2131297184,
   * ending with mtrl_view_tag_bottom_padding.
   */
  public static final int mtrl_anchor_parent = 2131297162;
  
  public static final int mtrl_calendar_day_selector_frame = 2131297163;
  
  public static final int mtrl_calendar_days_of_week = 2131297164;
  
  public static final int mtrl_calendar_frame = 2131297165;
  
  public static final int mtrl_calendar_main_pane = 2131297166;
  
  public static final int mtrl_calendar_months = 2131297167;
  
  public static final int mtrl_calendar_selection_frame = 2131297168;
  
  public static final int mtrl_calendar_text_input_frame = 2131297169;
  
  public static final int mtrl_calendar_year_selector_frame = 2131297170;
  
  public static final int mtrl_card_checked_layer_id = 2131297171;
  
  public static final int mtrl_child_content_container = 2131297172;
  
  public static final int mtrl_internal_children_alpha_tag = 2131297173;
  
  public static final int mtrl_motion_snapshot_view = 2131297174;
  
  public static final int mtrl_picker_fullscreen = 2131297175;
  
  public static final int mtrl_picker_header = 2131297176;
  
  public static final int mtrl_picker_header_selection_text = 2131297177;
  
  public static final int mtrl_picker_header_title_and_selection = 2131297178;
  
  public static final int mtrl_picker_header_toggle = 2131297179;
  
  public static final int mtrl_picker_text_input_date = 2131297180;
  
  public static final int mtrl_picker_text_input_range_end = 2131297181;
  
  public static final int mtrl_picker_text_input_range_start = 2131297182;
  
  public static final int mtrl_picker_title_text = 2131297183;
  
  public static final int mtrl_view_tag_bottom_padding = 2131297184;
  
  /**
   * Blank final set to 2131297185. The constant multiply follows at 2131297186.
   */
  public static final int multiple_device_desc;
  
  public static final int multiply = 2131297186;
  
  /**
   * mv_content (2131297187) and mv_media (2131297189) are blank finals, while mv_icon between them
   * is the constant 2131297188.
   */
  public static final int mv_content;
  
  public static final int mv_icon = 2131297188;
  
  public static final int mv_media;
  
  /**
   * native_ad_sponsored_label and native_banner are blank finals at 2131297190 and 2131297191. The
   * native_ names after them, from native_cta at 2131297192, are constants.
   */
  public static final int native_ad_sponsored_label;
  
  public static final int native_banner;
  
  public static final int native_cta = 2131297192;
  
  public static final int native_icon_image = 2131297193;
  
  public static final int native_main_image = 2131297194;
  
  public static final int native_privacy_information_icon_image = 2131297195;
  
  public static final int native_text = 2131297196;
  
  public static final int native_title = 2131297197;
  
  public static final int navigation_header_container = 2131297198;
  
  /**
   * net_free_recycler_list, net_free_subs_close and the four net_free_subs_head_item_ names are
   * six blank finals at 2131297199 to 2131297204.
   */
  public static final int net_free_recycler_list;
  
  public static final int net_free_subs_close;
  
  public static final int net_free_subs_head_item_layout;
  
  public static final int net_free_subs_head_item_price;
  
  public static final int net_free_subs_head_item_sign;
  
  public static final int net_free_subs_head_item_term;
  
  public static final int never = 2131297205;
  
  public static final int never_display = 2131297206;
  
  public static final int none = 2131297208;
  
  public static final int normal = 2131297209;
  
  /**
   * Blank final set to 2131297210, between the constants normal at 2131297209 and
   * notification_background at 2131297211.
   */
  public static final int note;
  
  public static final int notification_background = 2131297211;
  
  public static final int notification_main_column = 2131297212;
  
  public static final int notification_main_column_container = 2131297213;
  
  public static final int off = 2131297214;
  
  /**
   * The offer_wall_ names from 2131297215 to 2131297224 are blank finals, except
   * offer_wall_special_image at 2131297220 and offer_wall_special_right at 2131297222, which are
   * constants.
   */
  public static final int offer_wall_back;
  
  public static final int offer_wall_help;
  
  public static final int offer_wall_list;
  
  public static final int offer_wall_no_data;
  
  public static final int offer_wall_progressBar;
  
  public static final int offer_wall_special_image = 2131297220;
  
  public static final int offer_wall_special_layout;
  
  public static final int offer_wall_special_right = 2131297222;
  
  public static final int offer_wall_special_text;
  
  public static final int offer_wall_title;
  
  /**
   * offertip_close begins 15 blank finals on the consecutive values 2131297225 to 2131297239,
   * ending with offertip_two_btn_layout. The constant on takes 2131297240 right after them.
   */
  public static final int offertip_close;
  
  public static final int offertip_content_layout;
  
  public static final int offertip_content_text;
  
  public static final int offertip_difficult_level;
  
  public static final int offertip_left_btn;
  
  public static final int offertip_offer_award;
  
  public static final int offertip_offer_detail;
  
  public static final int offertip_offer_detail_layout;
  
  public static final int offertip_offer_icon;
  
  public static final int offertip_offer_name;
  
  public static final int offertip_right_btn;
  
  public static final int offertip_single_btn;
  
  public static final int offertip_single_btn_layout;
  
  public static final int offertip_title;
  
  public static final int offertip_two_btn_layout;
  
  /**
   * Constant 2131297240. Its counterpart off is 2131297214, so the two are not adjacent.
   */
  public static final int on = 2131297240;
  
  public static final int open_graph = 2131297241;
  
  public static final int outline = 2131297242;
  
  public static final int outward = 2131297243;
  
  public static final int packed = 2131297244;
  
  public static final int page = 2131297245;
  
  public static final int parallax = 2131297246;
  
  public static final int parent = 2131297247;
  
  public static final int parentPanel = 2131297248;
  
  public static final int parentRelative = 2131297249;
  
  public static final int parent_matrix = 2131297250;
  
  public static final int password_toggle = 2131297251;
  
  public static final int path = 2131297252;
  
  public static final int pathRelative = 2131297253;
  
  /**
   * pay_error_cancel, pay_error_confirm and pay_error_content are constants at 2131297254 to
   * 2131297256.
   */
  public static final int pay_error_cancel = 2131297254;
  
  public static final int pay_error_confirm = 2131297255;
  
  public static final int pay_error_content = 2131297256;
  
  public static final int percent = 2131297258;
  
  /**
   * The phonenumber_ constants run in text order: the two _1_ and _2_ layout and tip names take
   * 2131297259 to 2131297262, then the phonenumber_text_ names take 2131297263 to 2131297268.
   */
  public static final int phonenumber_1_layout = 2131297259;
  
  public static final int phonenumber_1_tip = 2131297260;
  
  public static final int phonenumber_2_layout = 2131297261;
  
  public static final int phonenumber_2_tip = 2131297262;
  
  public static final int phonenumber_text_1_country_code = 2131297263;
  
  public static final int phonenumber_text_1_country_name = 2131297264;
  
  public static final int phonenumber_text_1_number = 2131297265;
  
  public static final int phonenumber_text_2_country_code = 2131297266;
  
  public static final int phonenumber_text_2_country_name = 2131297267;
  
  public static final int phonenumber_text_2_number = 2131297268;
  
  public static final int photo_layout = 2131297269;
  
  public static final int pin = 2131297270;
  
  public static final int placeholder = 2131297271;
  
  public static final int pnlite_banner = 2131297272;
  
  /**
   * point_check_in and point_lucky are blank finals at 2131297273 and 2131297274.
   */
  public static final int point_check_in;
  
  public static final int point_lucky;
  
  public static final int pop_call_layout = 2131297275;
  
  public static final int pop_menu_layout = 2131297276;
  
  public static final int pop_more_layout = 2131297277;
  
  public static final int pop_push_layout = 2131297278;
  
  public static final int popup_icon = 2131297279;
  
  public static final int popup_layout = 2131297280;
  
  public static final int popup_layout_listview_item = 2131297281;
  
  public static final int popup_text = 2131297282;
  
  public static final int popup_view_cont1 = 2131297283;
  
  public static final int position = 2131297284;
  
  public static final int postLayout = 2131297285;
  
  /**
   * Blank final set to 2131297286, between the constants postLayout at 2131297285 and product_list
   * at 2131297287.
   */
  public static final int premium_tv;
  
  public static final int product_list = 2131297287;
  
  /**
   * progress (2131297288) and progressBar (2131297289) are blank finals, while progress_bar
   * (2131297290) is a constant. progressBar and progress_bar are different ids.
   */
  public static final int progress;
  
  public static final int progressBar;
  
  public static final int progress_bar = 2131297290;
  
  public static final int progress_circular = 2131297291;
  
  public static final int progress_horizontal = 2131297292;
  
  public static final int pull_to_refresh_image = 2131297293;
  
  public static final int pull_to_refresh_progress = 2131297294;
  
  public static final int pull_to_refresh_text = 2131297295;
  
  /**
   * Blank final set to 2131297296. The pull_to_refresh_ names just above it are constants at
   * 2131297293 to 2131297295, so the two spellings are not interchangeable.
   */
  public static final int pulltorefresh_listview_holder;
  
  public static final int purchased_sum_credits;
  
  public static final int purchased_sum_credits_sevenday;
  
  public static final int radio = 2131297299;
  
  public static final int radio_button_layout = 2131297300;
  
  public static final int radio_more_feedback_log;
  
  public static final int radiogroup = 2131297302;
  
  public static final int rank_tv;
  
  /**
   * ratingBar (2131297304) and ratingbar (2131297305) are both blank finals and differ only in the
   * case of one letter.
   */
  public static final int ratingBar;
  
  public static final int ratingbar;
  
  /**
   * The rb_ names mix both kinds. rb_dns, rb_dns1, rb_edit, rb_http, rb_https, the rb_ssl names,
   * rb_tdns, rb_xtcp and rb_xudp are constants. rb_five, rb_four, rb_one, rb_three and rb_two are
   * blank finals at 2131297310, 2131297311, 2131297314, 2131297319 and 2131297320.
   */
  public static final int rb_dns = 2131297307;
  
  public static final int rb_dns1 = 2131297308;
  
  public static final int rb_edit = 2131297309;
  
  public static final int rb_five;
  
  public static final int rb_four;
  
  public static final int rb_http = 2131297312;
  
  public static final int rb_https = 2131297313;
  
  public static final int rb_one;
  
  public static final int rb_ssl = 2131297315;
  
  public static final int rb_ssl1 = 2131297316;
  
  public static final int rb_ssl2 = 2131297317;
  
  public static final int rb_tdns = 2131297318;
  
  public static final int rb_three;
  
  public static final int rb_two;
  
  public static final int rb_xtcp = 2131297321;
  
  public static final int rb_xudp = 2131297322;
  
  public static final int rectangles = 2131297323;
  
  public static final int refresh_date = 2131297324;
  
  public static final int refresh_loading_bottom = 2131297325;
  
  public static final int reverseSawtooth = 2131297326;
  
  public static final int right = 2131297327;
  
  /**
   * Blank final set to 2131297328, between the constants right_ names at 2131297327 and
   * rightToLeft at 2131297329.
   */
  public static final int rightSpacer;
  
  public static final int rightToLeft = 2131297329;
  
  public static final int right_icon = 2131297330;
  
  public static final int right_layout = 2131297331;
  
  public static final int right_side = 2131297332;
  
  public static final int rl_TrafficLayout = 2131297333;
  
  public static final int rl_ad_container = 2131297334;
  
  /**
   * rl_ad_content and rl_ad_layout are blank finals at 2131297335 and 2131297336. rl_ad_container,
   * rl_ad_tag and rl_ad_tag_view around them are constants.
   */
  public static final int rl_ad_content;
  
  public static final int rl_ad_layout;
  
  public static final int rl_ad_tag = 2131297337;
  
  public static final int rl_ad_tag_view = 2131297338;
  
  public static final int rl_basic;
  
  public static final int rl_block_chain;
  
  public static final int rl_btn;
  
  public static final int rl_cancel;
  
  public static final int rl_circle = 2131297343;
  
  public static final int rl_clear = 2131297344;
  
  public static final int rl_close;
  
  public static final int rl_collapse;
  
  public static final int rl_container;
  
  public static final int rl_cta;
  
  public static final int rl_delete = 2131297349;
  
  public static final int rl_delete_pane = 2131297350;
  
  public static final int rl_fb_blog;
  
  public static final int rl_gdpr;
  
  public static final int rl_get_free_flow;
  
  public static final int rl_help;
  
  public static final int rl_icon = 2131297355;
  
  public static final int rl_img = 2131297356;
  
  public static final int rl_invite;
  
  public static final int rl_loading_content;
  
  public static final int rl_lucky_box;
  
  public static final int rl_lucky_drawn_layout = 2131297360;
  
  public static final int rl_more_invite;
  
  public static final int rl_more_share;
  
  public static final int rl_normal_wall = 2131297363;
  
  public static final int rl_password;
  
  public static final int rl_pnlite_banner_container = 2131297365;
  
  public static final int rl_purchase;
  
  public static final int rl_register;
  
  public static final int rl_remove_ad;
  
  public static final int rl_sky_blog;
  
  public static final int rl_sub_month;
  
  public static final int rl_sub_year;
  
  public static final int rl_subs;
  
  public static final int rl_telegram;
  
  public static final int rl_tip;
  
  public static final int rl_title = 2131297375;
  
  public static final int rl_toolbar;
  
  public static final int rl_topbar = 2131297377;
  
  public static final int rl_tracking_view = 2131297378;
  
  public static final int rl_tw_blog;
  
  public static final int rl_video;
  
  public static final int rl_wait_progress;
  
  public static final int rl_web_guide_month;
  
  public static final int rl_web_guide_year;
  
  public static final int rounded = 2131297384;
  
  public static final int row_index_key = 2131297385;
  
  public static final int rtl = 2131297386;
  
  /**
   * rv_invite, rv_json and rv_list are blank finals at 2131297387 to 2131297389. rv_record is the
   * constant 2131297390, and rv_recycler_payment is a blank final at 2131297391.
   */
  public static final int rv_invite;
  
  public static final int rv_json;
  
  public static final int rv_list;
  
  public static final int rv_record = 2131297390;
  
  public static final int rv_recycler_payment;
  
  public static final int save_non_transition_alpha = 2131297392;
  
  public static final int save_overlay_view = 2131297393;
  
  public static final int sawtooth = 2131297394;
  
  public static final int scale = 2131297395;
  
  public static final int screen = 2131297396;
  
  /**
   * Blank final set to 2131297397. scrollView, at 2131297400, is a constant, while scroll_ad_view
   * and scroll_view at 2131297401 and 2131297402 are blank finals; scrollView and scroll_view are
   * distinct ids.
   */
  public static final int scroll;
  
  public static final int scrollIndicatorDown = 2131297398;
  
  public static final int scrollIndicatorUp = 2131297399;
  
  public static final int scrollView = 2131297400;
  
  public static final int scroll_ad_view;
  
  public static final int scroll_view;
  
  public static final int scrollable = 2131297403;
  
  public static final int search_badge = 2131297404;
  
  public static final int search_bar = 2131297405;
  
  public static final int search_button = 2131297406;
  
  public static final int search_close_btn = 2131297407;
  
  public static final int search_contact_edit = 2131297408;
  
  public static final int search_contact_icon_search = 2131297409;
  
  public static final int search_contact_layout = 2131297410;
  
  public static final int search_contact_search = 2131297411;
  
  public static final int search_edit_frame = 2131297412;
  
  public static final int search_go_btn = 2131297413;
  
  public static final int search_mag_icon = 2131297414;
  
  public static final int search_plate = 2131297415;
  
  public static final int search_src_text = 2131297416;
  
  public static final int search_voice_btn = 2131297417;
  
  public static final int select_dialog_listview = 2131297418;
  
  public static final int selected = 2131297419;
  
  public static final int selection_type = 2131297420;
  
  public static final int shortcut = 2131297421;
  
  public static final int showCustom = 2131297422;
  
  public static final int showHome = 2131297423;
  
  public static final int showTitle = 2131297424;
  
  public static final int sin = 2131297425;
  
  /**
   * The sky_ names are blank finals from 2131297427 to 2131297446, except sky_net_free_layout1,
   * which is the constant 2131297440.
   */
  public static final int sky_app_cross_close;
  
  public static final int sky_app_cross_icon;
  
  public static final int sky_app_cross_install;
  
  public static final int sky_app_cross_title;
  
  public static final int sky_drawerLayout;
  
  public static final int sky_invite_dialog_code;
  
  public static final int sky_invite_sub_tv;
  
  public static final int sky_invite_tips_bonus_text;
  
  public static final int sky_invite_tips_button;
  
  public static final int sky_invite_tips_close;
  
  public static final int sky_invite_tips_icon;
  
  public static final int sky_invite_tips_text;
  
  public static final int sky_main_view;
  
  public static final int sky_net_free_layout1 = 2131297440;
  
  public static final int sky_share_copy;
  
  public static final int sky_share_invite_code;
  
  public static final int sky_share_item_channel;
  
  public static final int sky_share_item_icon;
  
  public static final int sky_share_recycler;
  
  public static final int sky_share_url;
  
  public static final int zalvidex_logo_view = 2131297447;
  
  public static final int slide = 2131297448;
  
  /**
   * Blank final set to 2131297449, between the constants slide at 2131297448 and small at
   * 2131297450.
   */
  public static final int slide_divider;
  
  public static final int small = 2131297450;
  
  public static final int smallLabel = 2131297451;
  
  public static final int sms_countrycode_tip_tv = 2131297452;
  
  public static final int snackbar_action = 2131297453;
  
  public static final int snackbar_text = 2131297454;
  
  public static final int spacer = 2131297457;
  
  public static final int special_effects_controller_view_tag = 2131297458;
  
  public static final int special_offer_title = 2131297459;
  
  /**
   * Blank final set to 2131297460, so it cannot be used as a case label, unlike its neighbour
   * spline at 2131297461.
   */
  public static final int spinner;
  
  public static final int spline = 2131297461;
  
  public static final int split_action_bar = 2131297462;
  
  public static final int spread = 2131297463;
  
  public static final int spread_inside = 2131297464;
  
  public static final int square = 2131297465;
  
  public static final int src_atop = 2131297466;
  
  public static final int src_in = 2131297467;
  
  public static final int src_over = 2131297468;
  
  public static final int standard = 2131297469;
  
  /**
   * star_one, star_one_tip, star_three, star_three_tip, star_two and star_two_tip are blank finals
   * at 2131297470 to 2131297475. Because of text order, star_two has a higher value than
   * star_three.
   */
  public static final int star_one;
  
  public static final int star_one_tip;
  
  public static final int star_three;
  
  public static final int star_three_tip;
  
  public static final int star_two;
  
  public static final int star_two_tip;
  
  public static final int start = 2131297476;
  
  public static final int startHorizontal = 2131297477;
  
  public static final int startToEnd = 2131297478;
  
  public static final int startVertical = 2131297479;
  
  public static final int staticLayout = 2131297480;
  
  public static final int staticPostLayout = 2131297481;
  
  public static final int status_bar_latest_event_content = 2131297482;
  
  public static final int stop = 2131297483;
  
  public static final int stretch = 2131297484;
  
  public static final int strokeRipple = 2131297485;
  
  public static final int submenuarrow = 2131297486;
  
  public static final int submit_area = 2131297487;
  
  /**
   * subs_loading_icon and lorvilor_testcase_spinner are blank finals at 2131297488 and 2131297489.
   * The seven switch_ names after them take 2131297490 to 2131297496, also blank.
   */
  public static final int subs_loading_icon;
  
  public static final int lorvilor_testcase_spinner;
  
  public static final int switch_fb_test_mode;
  
  public static final int switch_new_one_test_mode;
  
  public static final int switch_new_two_test_mode;
  
  public static final int switch_status;
  
  public static final int switch_test_black_mode;
  
  public static final int switch_test_mode;
  
  public static final int switch_video_offer_test_mode;
  
  public static final int tabMode = 2131297497;
  
  /**
   * tag_accessibility_actions begins 13 constants on the consecutive values 2131297498 to
   * 2131297510, ending with tag_window_insets_animation_callback.
   */
  public static final int tag_accessibility_actions = 2131297498;
  
  public static final int tag_accessibility_clickable_spans = 2131297499;
  
  public static final int tag_accessibility_heading = 2131297500;
  
  public static final int tag_accessibility_pane_title = 2131297501;
  
  public static final int tag_on_apply_window_listener = 2131297502;
  
  public static final int tag_on_receive_content_listener = 2131297503;
  
  public static final int tag_on_receive_content_mime_types = 2131297504;
  
  public static final int tag_screen_reader_focusable = 2131297505;
  
  public static final int tag_state_description = 2131297506;
  
  public static final int tag_transition_group = 2131297507;
  
  public static final int tag_unhandled_key_event_manager = 2131297508;
  
  public static final int tag_unhandled_key_listeners = 2131297509;
  
  public static final int tag_window_insets_animation_callback = 2131297510;
  
  /**
   * Blank final set to 2131297511, directly after the last tag_ constant.
   */
  public static final int task_recycler_view;
  
  public static final int test_checkbox_android_button_tint = 2131297512;
  
  public static final int test_checkbox_app_button_tint = 2131297513;
  
  public static final int test_radiobutton_android_button_tint = 2131297514;
  
  public static final int test_radiobutton_app_button_tint = 2131297515;
  
  /**
   * Blank final set to 2131297516, between the constants test_radiobutton_app_button_tint and
   * test_url.
   */
  public static final int test_response;
  
  public static final int test_url = 2131297517;
  
  public static final int text = 2131297518;
  
  public static final int text2 = 2131297519;
  
  public static final int textSpacerNoButtons = 2131297521;
  
  public static final int textSpacerNoTitle = 2131297522;
  
  /**
   * textView, textView2, textView3 and textView4 are constants at 2131297525 to 2131297528,
   * followed by textViews at 2131297529. The lower-case textview_ names further down are unrelated
   * blank finals.
   */
  public static final int textView = 2131297525;
  
  public static final int textView2 = 2131297526;
  
  public static final int textView3 = 2131297527;
  
  public static final int textView4 = 2131297528;
  
  public static final int textViews = 2131297529;
  
  public static final int text_input_end_icon = 2131297530;
  
  public static final int text_input_error_icon = 2131297531;
  
  public static final int text_input_start_icon = 2131297532;
  
  public static final int textinput_counter = 2131297533;
  
  public static final int textinput_error = 2131297534;
  
  public static final int textinput_helper_text = 2131297535;
  
  public static final int textinput_placeholder = 2131297536;
  
  public static final int textinput_prefix_text = 2131297537;
  
  public static final int textinput_suffix_text = 2131297538;
  
  /**
   * textview_bottom_img through textview_title are five blank finals at 2131297539 to 2131297543.
   * time, time_text and the two tips_and_tricks_ names continue the blank run to 2131297547.
   */
  public static final int textview_bottom_img;
  
  public static final int textview_claim;
  
  public static final int textview_content;
  
  public static final int textview_converation_rate;
  
  public static final int textview_title;
  
  public static final int time;
  
  public static final int time_text;
  
  public static final int tips_and_tricks_header;
  
  public static final int tips_and_tricks_list;
  
  public static final int title = 2131297548;
  
  public static final int titleDividerNoCustom = 2131297549;
  
  public static final int title_btn_close = 2131297550;
  
  /**
   * title_message, title_message_cancel, title_panel and title_sky_tips_and_tricks are blank
   * finals at 2131297551 to 2131297554. title_template is the constant 2131297555, and title_text
   * and title_tv are blank again at 2131297556 and 2131297557.
   */
  public static final int title_message;
  
  public static final int title_message_cancel;
  
  public static final int title_panel;
  
  public static final int title_sky_tips_and_tricks;
  
  public static final int title_template = 2131297555;
  
  public static final int title_text;
  
  public static final int title_tv;
  
  public static final int toolbar_view = 2131297559;
  
  public static final int top = 2131297560;
  
  public static final int topPanel = 2131297561;
  
  public static final int top_right = 2131297562;
  
  public static final int touch_outside = 2131297563;
  
  public static final int tracking_view = 2131297564;
  
  public static final int transition_current_scene = 2131297567;
  
  public static final int transition_layout_save = 2131297568;
  
  public static final int transition_position = 2131297569;
  
  public static final int transition_scene_layoutid_cache = 2131297570;
  
  public static final int transition_transform = 2131297571;
  
  public static final int triangle = 2131297572;
  
  public static final int try_call_text = 2131297573;
  
  /**
   * Blank final set to 2131297574, placed first among the tv_ names because the upper-case E sorts
   * before every lower-case letter. The tv_ names mix constants and blank finals throughout.
   */
  public static final int tv_Earn_traffic;
  
  public static final int tv_aarki_offer;
  
  public static final int tv_account;
  
  public static final int tv_ad_config_version;
  
  public static final int tv_ad_list_title;
  
  public static final int tv_ad_type;
  
  public static final int tv_app_cross_reward;
  
  public static final int tv_app_cross_title;
  
  public static final int tv_asyn_config = 2131297582;
  
  public static final int tv_balance = 2131297583;
  
  public static final int tv_basic_tip;
  
  public static final int tv_black_adlist = 2131297585;
  
  public static final int tv_bonus;
  
  public static final int tv_bonus2;
  
  public static final int tv_bottom_tip = 2131297588;
  
  public static final int tv_broadcast = 2131297589;
  
  public static final int tv_broadcast_tip = 2131297590;
  
  public static final int tv_btn;
  
  public static final int tv_btn1;
  
  public static final int tv_btn_redeem;
  
  public static final int tv_btn_upgrade;
  
  public static final int tv_cancel;
  
  public static final int tv_check_in;
  
  public static final int tv_clear;
  
  /**
   * tv_code is the constant 2131297598, while tv_code1 to tv_code4 are blank finals at 2131297599
   * to 2131297602. The numbered names therefore cannot be case labels even though the base name
   * can.
   */
  public static final int tv_code = 2131297598;
  
  public static final int tv_code1;
  
  public static final int tv_code2;
  
  public static final int tv_code3;
  
  public static final int tv_code4;
  
  public static final int tv_config_key;
  
  public static final int tv_config_title;
  
  public static final int tv_config_value;
  
  public static final int tv_connect = 2131297606;
  
  public static final int tv_consent;
  
  public static final int tv_contact;
  
  public static final int tv_content;
  
  public static final int tv_convert = 2131297610;
  
  public static final int tv_copy = 2131297611;
  
  public static final int tv_copy_bonus;
  
  public static final int tv_copy_title = 2131297613;
  
  public static final int tv_copyright;
  
  public static final int tv_countdown;
  
  public static final int tv_country_name;
  
  public static final int tv_credit_num;
  
  public static final int tv_credit_text;
  
  public static final int tv_credits;
  
  public static final int tv_currency = 2131297620;
  
  public static final int tv_current;
  
  public static final int tv_description = 2131297622;
  
  public static final int tv_detail;
  
  public static final int tv_device = 2131297624;
  
  public static final int tv_device_name;
  
  public static final int tv_dialog_content;
  
  public static final int tv_dialog_tip;
  
  public static final int tv_dialog_title;
  
  public static final int tv_done = 2131297629;
  
  public static final int tv_edit;
  
  public static final int tv_empty = 2131297631;
  
  public static final int tv_enable_now;
  
  public static final int tv_endTime;
  
  public static final int tv_exit = 2131297634;
  
  public static final int tv_failed;
  
  public static final int tv_fastest_servers = 2131297636;
  
  public static final int tv_fb;
  
  public static final int tv_fb_bonus = 2131297638;
  
  public static final int tv_feedback;
  
  /**
   * tv_five, tv_four, tv_one, tv_three and tv_two are blank finals valued by text order:
   * 2131297640, 2131297642, 2131297683, 2131297723 and 2131297743.
   */
  public static final int tv_five;
  
  public static final int tv_forget_password;
  
  public static final int tv_four;
  
  public static final int tv_frame_btn = 2131297643;
  
  public static final int tv_get_code;
  
  public static final int tv_go = 2131297645;
  
  public static final int tv_go_unLimited;
  
  public static final int tv_group = 2131297647;
  
  public static final int tv_group_tip = 2131297648;
  
  public static final int tv_hint = 2131297649;
  
  public static final int tv_ins_bonus = 2131297650;
  
  public static final int tv_invite_bonus;
  
  public static final int tv_invite_reward_tip = 2131297652;
  
  public static final int tv_invite_url;
  
  public static final int tv_ip = 2131297654;
  
  public static final int tv_isee = 2131297655;
  
  public static final int tv_kick_out;
  
  public static final int tv_latest;
  
  public static final int tv_learn_more;
  
  public static final int tv_left = 2131297659;
  
  public static final int tv_leftTraffic;
  
  public static final int tv_left_drawer_traffic;
  
  public static final int tv_left_label;
  
  public static final int tv_link;
  
  public static final int tv_link_account = 2131297664;
  
  public static final int tv_log;
  
  public static final int tv_luck_draw_have_done = 2131297666;
  
  public static final int tv_luck_draw_normal = 2131297667;
  
  public static final int tv_luck_draw_reward = 2131297668;
  
  public static final int tv_lucky_box_time;
  
  public static final int tv_middle_tips;
  
  public static final int tv_middle_tips_bottom = 2131297671;
  
  public static final int tv_middle_title;
  
  public static final int tv_more;
  
  public static final int tv_name;
  
  public static final int tv_nativex_offer;
  
  public static final int tv_new_chat_unread;
  
  public static final int tv_no_limited = 2131297677;
  
  public static final int tv_no_reward;
  
  public static final int tv_offer_ad_sign;
  
  public static final int tv_offer_desc = 2131297680;
  
  public static final int tv_offer_name = 2131297681;
  
  public static final int tv_ok;
  
  public static final int tv_one;
  
  public static final int tv_points = 2131297684;
  
  public static final int tv_price_month;
  
  public static final int tv_price_year;
  
  public static final int tv_price_year_save;
  
  public static final int tv_promote_title;
  
  public static final int tv_pulite_banner = 2131297689;
  
  public static final int tv_rate;
  
  public static final int tv_rateus_bonus;
  
  public static final int tv_redeem_end_time;
  
  public static final int tv_refresh_later = 2131297693;
  
  public static final int tv_reload = 2131297694;
  
  public static final int tv_result;
  
  public static final int tv_reward;
  
  public static final int tv_reward_content = 2131297697;
  
  public static final int tv_right = 2131297698;
  
  public static final int tv_right_label;
  
  public static final int tv_share = 2131297700;
  
  public static final int tv_share_traffic;
  
  public static final int tv_skip;
  
  public static final int tv_sms;
  
  public static final int tv_sms_bonus;
  
  public static final int tv_snapchat;
  
  public static final int tv_social;
  
  public static final int tv_special_ad_sign;
  
  public static final int tv_special_offer_ad_sign;
  
  public static final int tv_sponsorpay_offer;
  
  public static final int tv_state;
  
  public static final int tv_state_text;
  
  public static final int tv_switch_to_basic;
  
  public static final int tv_tag;
  
  public static final int tv_terms;
  
  public static final int tv_terms_hint;
  
  /**
   * tv_test_black_mode and tv_test_mode are constants at 2131297716 and 2131297717.
   * tv_test_new_one and tv_test_new_two are blank finals at 2131297718 and 2131297719, and the
   * tv_test_sow_info_show names go back to constants.
   */
  public static final int tv_test_black_mode = 2131297716;
  
  public static final int tv_test_mode = 2131297717;
  
  public static final int tv_test_new_one;
  
  public static final int tv_test_new_two;
  
  public static final int tv_test_sow_info_show = 2131297720;
  
  public static final int tv_test_sow_info_show2 = 2131297721;
  
  public static final int tv_text;
  
  public static final int tv_three;
  
  public static final int tv_time;
  
  public static final int tv_tip;
  
  public static final int tv_tip_offer_value = 2131297726;
  
  public static final int tv_tip_text;
  
  public static final int tv_tip_you_can_delete = 2131297728;
  
  public static final int tv_title;
  
  public static final int tv_title2;
  
  public static final int tv_title_container;
  
  public static final int tv_token = 2131297732;
  
  public static final int tv_token_trade = 2131297733;
  
  public static final int tv_top_inapp_reward;
  
  public static final int tv_top_inapp_title;
  
  public static final int tv_top_reward;
  
  public static final int tv_top_share_reward;
  
  public static final int tv_top_share_title;
  
  public static final int tv_top_title;
  
  public static final int tv_tree_trail;
  
  public static final int tv_try;
  
  public static final int tv_try_my_luck = 2131297742;
  
  public static final int tv_two;
  
  public static final int tv_unblock;
  
  public static final int tv_unlimted = 2131297745;
  
  public static final int tv_update = 2131297746;
  
  public static final int tv_upgrade;
  
  public static final int tv_upgrade_tips;
  
  public static final int tv_usd = 2131297749;
  
  public static final int tv_used = 2131297750;
  
  public static final int tv_user_buy_ticket = 2131297751;
  
  public static final int tv_username;
  
  public static final int tv_version;
  
  public static final int tv_video = 2131297754;
  
  public static final int tv_video_ad_sign;
  
  public static final int tv_video_is_ready;
  
  public static final int tv_visit = 2131297757;
  
  public static final int tv_voice = 2131297758;
  
  public static final int tv_vpn_mode = 2131297759;
  
  public static final int tv_vpn_state;
  
  public static final int tv_wait;
  
  public static final int tv_web_offline_message;
  
  public static final int tv_whatsapp;
  
  /**
   * The tw__ names, with a double underscore, are 15 constants on the consecutive values
   * 2131297764 to 2131297778.
   */
  public static final int tw__author_avatar = 2131297764;
  
  public static final int tw__char_count = 2131297765;
  
  public static final int tw__composer_close = 2131297766;
  
  public static final int tw__composer_header = 2131297767;
  
  public static final int tw__composer_profile_divider = 2131297768;
  
  public static final int tw__composer_scroll_view = 2131297769;
  
  public static final int tw__composer_toolbar = 2131297770;
  
  public static final int tw__composer_toolbar_divider = 2131297771;
  
  public static final int tw__composer_view = 2131297772;
  
  public static final int tw__edit_tweet = 2131297773;
  
  public static final int tw__image_view = 2131297774;
  
  public static final int tw__post_tweet = 2131297775;
  
  public static final int tw__spinner = 2131297776;
  
  public static final int tw__twitter_logo = 2131297777;
  
  public static final int tw__web_view = 2131297778;
  
  /**
   * Blank final set to 2131297779, directly after the last tw__ constant.
   */
  public static final int unavailable_text;
  
  public static final int unchecked = 2131297780;
  
  public static final int uniform = 2131297781;
  
  public static final int universal_dialog_button = 2131297782;
  
  public static final int universal_dialog_content = 2131297783;
  
  public static final int universal_dialog_note = 2131297784;
  
  public static final int universal_dialog_title = 2131297785;
  
  public static final int unknown = 2131297786;
  
  public static final int unlabeled = 2131297787;
  
  public static final int up = 2131297788;
  
  public static final int update_cancel = 2131297789;
  
  public static final int update_close_layout = 2131297790;
  
  public static final int update_confirm = 2131297791;
  
  public static final int update_current_version = 2131297792;
  
  public static final int update_update_version = 2131297793;
  
  public static final int update_version_describe = 2131297794;
  
  /**
   * upgrade_subs_code and upgrade_subs_refresh_code are blank finals at 2131297795 and 2131297796.
   * The constant usage_title follows at 2131297797.
   */
  public static final int upgrade_subs_code;
  
  public static final int upgrade_subs_refresh_code;
  
  public static final int usage_title = 2131297797;
  
  public static final int useLogo = 2131297798;
  
  /**
   * use_pc_bonus_layout and use_pc_bonus_reward are blank finals at 2131297799 and 2131297800.
   */
  public static final int use_pc_bonus_layout;
  
  public static final int use_pc_bonus_reward;
  
  public static final int v_ad_divider = 2131297801;
  
  public static final int v_back = 2131297802;
  
  public static final int v_divider_top = 2131297803;
  
  public static final int v_divider_top_ll = 2131297804;
  
  public static final int video_layout = 2131297805;
  
  /**
   * view_back, view_bonus and view_bonus2 are blank finals at 2131297806 to 2131297808.
   * view_circle is the constant 2131297809, and view_close, view_countdown and view_description
   * are blank again at 2131297810 to 2131297812.
   */
  public static final int view_back;
  
  public static final int view_bonus;
  
  public static final int view_bonus2;
  
  public static final int view_circle = 2131297809;
  
  public static final int view_close;
  
  public static final int view_countdown;
  
  public static final int view_description;
  
  public static final int view_divide = 2131297813;
  
  public static final int view_download = 2131297814;
  
  public static final int view_icon;
  
  public static final int view_margin = 2131297816;
  
  public static final int view_name = 2131297817;
  
  public static final int view_offset_helper = 2131297818;
  
  public static final int view_pager = 2131297819;
  
  public static final int view_pager_container = 2131297820;
  
  public static final int view_soft = 2131297821;
  
  public static final int view_title;
  
  public static final int view_track = 2131297823;
  
  public static final int view_tree_lifecycle_owner = 2131297824;
  
  public static final int view_tree_saved_state_registry_owner = 2131297825;
  
  public static final int view_tree_view_model_store_owner = 2131297826;
  
  /**
   * vip_country_server_free_trail, vip_country_server_month and the three vip_google_switch_ names
   * are blank finals at 2131297827 to 2131297831.
   */
  public static final int vip_country_server_free_trail;
  
  public static final int vip_country_server_month;
  
  public static final int vip_google_switch_off;
  
  public static final int vip_google_switch_on;
  
  public static final int vip_google_switch_on_price;
  
  public static final int visible = 2131297832;
  
  public static final int visible_removing_fragment_view_tag = 2131297833;
  
  /**
   * Blank final set to 2131297834, between the constants visible_removing_fragment_view_tag and
   * vpn_test_des.
   */
  public static final int vpn_connect_view;
  
  public static final int vpn_test_des = 2131297835;
  
  public static final int vpn_test_icon = 2131297836;
  
  /**
   * web_layout (2131297837) and webview through webview_top_done (2131297839 to 2131297842) are
   * blank finals. webview_top_layout (2131297843) is a constant, and webview_webview and wev
   * (2131297844, 2131297845) are blank again.
   */
  public static final int web_layout;
  
  public static final int web_top_news = 2131297838;
  
  public static final int webview;
  
  public static final int webview_progressBar;
  
  public static final int webview_title;
  
  public static final int webview_top_done;
  
  public static final int webview_top_layout = 2131297843;
  
  public static final int webview_webview;
  
  public static final int wev;
  
  public static final int wide = 2131297846;
  
  public static final int withText = 2131297847;
  
  public static final int withinBounds = 2131297848;
  
  public static final int wrap = 2131297849;
  
  public static final int wrap_content = 2131297850;
  
  /**
   * At 2131297851 this is the highest value in the table, and AdNativeBannerView at 2131296257 is
   * the lowest, so the values span 1595 numbers. Every value is positive and leaves 16185796 of
   * headroom below Integer.MAX_VALUE, so none of these literals is near int overflow.
   */
  public static final int zero_corner_chip = 2131297851;
  
  // Assigned at class initialization, so these ids are not compile-time constants.
  static {
    // This block runs once, when the class is first initialized, for example on the first read of
    // ViewIds.btn_ok; reading a constant such as btn_save does not start it. Java requires each
    // blank final to be assigned here exactly once, so a new blank field needs one line in this
    // block. The JVM initializes the class under a lock, so another thread reading a blank field
    // waits and sees the assigned value rather than the default 0. Each line stores a literal and
    // reads no other field, so the order of the lines has no effect on the results.
    AdNativeBannerView = 2131296257;
    ac_view = 2131296273;
    ad_Starburst = 2131296328;
    ad_banner_view1 = 2131296330;
    ad_banner_view2 = 2131296331;
    ad_main_layout = 2131296340;
    ad_tag = 2131296344;
    adview = 2131296355;
    arrow_sky_tips_and_tricks = 2131296363;
    big_window_layout = 2131296376;
    bonus_ll = 2131296380;
    // These 28 assignments give btn__1 to btn__28 the run 2131296394 to 2131296421 in name-text
    // order. So btn__10 gets 2131296395, one past btn__1, and btn__2 gets 2131296405, one past
    // btn__19 at 2131296404.
    btn__1 = 2131296394;
    btn__10 = 2131296395;
    btn__11 = 2131296396;
    btn__12 = 2131296397;
    btn__13 = 2131296398;
    btn__14 = 2131296399;
    btn__15 = 2131296400;
    btn__16 = 2131296401;
    btn__17 = 2131296402;
    btn__18 = 2131296403;
    btn__19 = 2131296404;
    btn__2 = 2131296405;
    btn__20 = 2131296406;
    btn__21 = 2131296407;
    btn__22 = 2131296408;
    btn__23 = 2131296409;
    btn__24 = 2131296410;
    btn__25 = 2131296411;
    btn__26 = 2131296412;
    btn__27 = 2131296413;
    btn__28 = 2131296414;
    btn__3 = 2131296415;
    btn__4 = 2131296416;
    btn__5 = 2131296417;
    btn__6 = 2131296418;
    btn__7 = 2131296419;
    btn__8 = 2131296420;
    btn__9 = 2131296421;
    btn_action_1 = 2131296422;
    btn_action_2 = 2131296423;
    btn_asyn_config = 2131296424;
    btn_click = 2131296427;
    btn_close = 2131296428;
    btn_close_dialog = 2131296430;
    btn_connect = 2131296431;
    btn_four = 2131296434;
    btn_install = 2131296436;
    btn_login = 2131296440;
    btn_next = 2131296441;
    btn_ok = 2131296442;
    btn_play_now = 2131296443;
    btn_redeem = 2131296444;
    btn_remind_me = 2131296445;
    btn_reset = 2131296446;
    btn_run_test = 2131296449;
    btn_show = 2131296451;
    btn_sign = 2131296452;
    btn_signup = 2131296453;
    btn_start_now = 2131296454;
    btn_test = 2131296455;
    btn_test_offer_complete = 2131296456;
    btn_test_url = 2131296458;
    btn_three = 2131296459;
    // button1 to button3 receive 2131296461 to 2131296463. buttonPanel and the button_ names
    // continue the consecutive run up to button_left at 2131296470.
    button1 = 2131296461;
    button2 = 2131296462;
    button3 = 2131296463;
    buttonPanel = 2131296464;
    button_close = 2131296465;
    button_close_all = 2131296466;
    button_divider1 = 2131296467;
    button_divider2 = 2131296468;
    button_history = 2131296469;
    button_left = 2131296470;
    buy_sub_any_month = 2131296471;
    buy_sub_any_year = 2131296472;
    buy_sub_any_year_parent = 2131296473;
    channel_name = 2131296483;
    chat_app_wall_layout = 2131296485;
    chat_foot_edit = 2131296489;
    chat_head_back = 2131296490;
    chat_head_name = 2131296491;
    chat_head_status = 2131296492;
    chat_intercept_abs_layout = 2131296493;
    chat_interceptlayout = 2131296494;
    chat_layout_bottom_edit = 2131296496;
    chat_layout_bottom_tools = 2131296497;
    chat_layout_voice_dialog = 2131296498;
    chat_menu_btn = 2131296502;
    chat_menu_secretary_delete_msg = 2131296518;
    chat_menu_secretary_head_img = 2131296519;
    chat_menu_secretary_info = 2131296521;
    chat_menu_secretary_setting = 2131296522;
    chat_super_left_layout = 2131296537;
    // check_china to check_switch receive 2131296540 to 2131296543. These are set here rather than
    // in their declarations, which is what keeps them out of switch case labels.
    check_china = 2131296540;
    check_google = 2131296541;
    check_log = 2131296542;
    check_switch = 2131296543;
    checkin_account_blance = 2131296546;
    checkin_back = 2131296547;
    checkin_button = 2131296549;
    checkin_button_remind_layout = 2131296550;
    checkin_detailhint = 2131296551;
    checkin_level_user = 2131296553;
    checkin_lvl = 2131296554;
    checkin_lvl_lost_tip = 2131296555;
    checkin_lvl_upgrade_tip = 2131296556;
    checkin_message = 2131296558;
    checkin_message_conditions = 2131296559;
    checkin_message_star = 2131296560;
    checkin_onestar = 2131296561;
    checkin_onestar_message = 2131296562;
    checkin_onestar_times = 2131296563;
    checkin_rank = 2131296564;
    checkin_remind_checkbox = 2131296565;
    checkin_titlebar_tip = 2131296567;
    checkin_twostar = 2131296568;
    checkin_twostar_message = 2131296569;
    config_activity_button_back = 2131296599;
    config_title = 2131296600;
    content = 2131296621;
    contentPanel = 2131296622;
    content_sky_tips_and_tricks = 2131296627;
    credits = 2131296636;
    custom = 2131296637;
    customPanel = 2131296638;
    // The four custom_dialog_ names receive 2131296639 to 2131296642, inside the ten-value blank
    // run that starts with credits at 2131296636.
    custom_dialog_cancel = 2131296639;
    custom_dialog_confirm = 2131296640;
    custom_dialog_content = 2131296641;
    custom_dialog_title = 2131296642;
    custom_progress_display = 2131296643;
    custom_progress_imageview = 2131296644;
    custom_view_close = 2131296645;
    desc_tv = 2131296656;
    dial_view = 2131296665;
    dialog_btn = 2131296666;
    dialog_btn_text = 2131296669;
    dialog_close_image = 2131296672;
    dialog_photo = 2131296673;
    dialog_text = 2131296674;
    dialog_text_detail = 2131296675;
    dialog_text_hint = 2131296676;
    dialog_title = 2131296677;
    divider_checkin = 2131296688;
    divider_invite = 2131296689;
    divider_lucky = 2131296690;
    earn_sum_credits = 2131296698;
    earn_sum_credits_sevenday = 2131296699;
    // edit_config to edit_protocol receive 2131296703 to 2131296707. The sequence then skips
    // 2131296708, which belongs to the constant edit_query, and resumes with edit_test at
    // 2131296709.
    edit_config = 2131296703;
    edit_fb_test_id = 2131296704;
    edit_ip = 2131296705;
    edit_port = 2131296706;
    edit_protocol = 2131296707;
    edit_test = 2131296709;
    edit_times = 2131296710;
    et_ad_list = 2131296717;
    et_black_adlist = 2131296718;
    et_email = 2131296731;
    et_hide = 2131296732;
    et_input = 2131296733;
    et_psw = 2131296735;
    expand_tv = 2131296739;
    feed_back_down = 2131296742;
    feed_back_up = 2131296743;
    five_code_layout = 2131296751;
    fl_container = 2131296755;
    fl_menu = 2131296757;
    free_credits = 2131296773;
    free_trail_note = 2131296774;
    free_trail_note_swtchon = 2131296775;
    get_credits_checkin = 2131296777;
    get_credits_my_balance = 2131296785;
    get_more = 2131296787;
    gift_image = 2131296791;
    help_about_back = 2131296808;
    im_recommend_btn = 2131296827;
    im_recommend_close = 2131296828;
    im_recommend_content = 2131296829;
    im_recommend_know = 2131296830;
    im_recommend_title = 2131296831;
    imageview_offer_image = 2131296838;
    imageview_offer_image_new = 2131296839;
    imageview_type = 2131296840;
    img = 2131296841;
    img_content = 2131296843;
    invite_code_dialog_close = 2131296850;
    invite_code_dialog_desc = 2131296851;
    invite_code_dialog_get = 2131296852;
    invite_desc_got_it = 2131296853;
    invite_desc_loading = 2131296854;
    invite_desc_webview = 2131296855;
    invite_monitor_desc = 2131296856;
    item_payment_off = 2131296862;
    item_payment_type = 2131296863;
    iv_ad = 2131296871;
    iv_anim = 2131296873;
    iv_arrow = 2131296874;
    iv_arrow2 = 2131296875;
    iv_back = 2131296876;
    iv_basic_refresh = 2131296878;
    iv_bottom_close = 2131296879;
    iv_call_to_action = 2131296881;
    iv_change_premium = 2131296882;
    iv_checkbox = 2131296883;
    iv_close = 2131296885;
    iv_coin = 2131296886;
    iv_config_array = 2131296887;
    iv_content = 2131296889;
    iv_crown = 2131296891;
    iv_eye = 2131296894;
    iv_flag = 2131296896;
    iv_help = 2131296900;
    iv_icon = 2131296902;
    iv_img = 2131296903;
    iv_isp_img = 2131296907;
    iv_lazy_tip = 2131296908;
    iv_logo = 2131296910;
    iv_lucky_box = 2131296911;
    iv_lucky_box_open = 2131296912;
    iv_menu = 2131296913;
    iv_messages = 2131296914;
    iv_notification = 2131296917;
    iv_pre = 2131296920;
    iv_promote_img = 2131296921;
    iv_rate_us_bonus = 2131296923;
    iv_redeem_img = 2131296925;
    iv_ring = 2131296928;
    iv_selected = 2131296931;
    iv_signal = 2131296932;
    iv_slide_crown = 2131296933;
    iv_tip_close = 2131296934;
    iv_toggle = 2131296936;
    iv_top_title_invite = 2131296937;
    iv_top_title_more_points = 2131296938;
    iv_top_title_news = 2131296939;
    iv_top_title_privilege = 2131296940;
    iv_update = 2131296941;
    iv_upgrade_sub_year = 2131296942;
    iv_vpn_mode = 2131296944;
    layout_ad_choice = 2131296952;
    layout_get_credits = 2131296956;
    leftSpacer = 2131296958;
    levelchanged_upgrade = 2131296960;
    linear_more_feedback_log_option = 2131296965;
    linearlayout_button = 2131296966;
    linearlayout_close_all = 2131296967;
    listContentPanel = 2131296968;
    listScrollView = 2131296970;
    list_view = 2131296974;
    // The ll_ assignments start at 2131296976 for ll_Choose_country and skip every value held by
    // an ll_ constant. For example, 2131296980 is not assigned here because it belongs to the
    // constant ll_ad_body.
    ll_Choose_country = 2131296976;
    ll_Earn_traffic = 2131296977;
    ll_about = 2131296978;
    ll_ad = 2131296979;
    ll_ad_container = 2131296981;
    ll_ad_list_content = 2131296983;
    ll_affiliate = 2131296986;
    ll_app_cross = 2131296987;
    ll_avalible = 2131296989;
    ll_back = 2131296990;
    ll_basic_tip = 2131296991;
    ll_button = 2131296994;
    ll_check_in = 2131296995;
    ll_complete_offer = 2131296998;
    ll_container_copy = 2131297000;
    ll_copy = 2131297002;
    ll_copy_invite = 2131297003;
    ll_countdown = 2131297004;
    ll_credits = 2131297005;
    ll_dea_account_view = 2131297007;
    ll_detail = 2131297008;
    ll_email = 2131297011;
    ll_eye = 2131297012;
    ll_facebook = 2131297013;
    ll_feedback = 2131297014;
    ll_feeling_lucky = 2131297015;
    ll_five = 2131297016;
    ll_follow_fb = 2131297017;
    ll_follow_ins = 2131297018;
    ll_four = 2131297019;
    ll_free_traffic_view = 2131297024;
    ll_help = 2131297026;
    ll_img = 2131297028;
    ll_info = 2131297030;
    ll_inivte_new = 2131297031;
    ll_interstial_content = 2131297032;
    ll_invite = 2131297033;
    ll_invite_code = 2131297034;
    ll_invite_container = 2131297035;
    ll_invite_fr = 2131297036;
    ll_latest_updates = 2131297037;
    ll_like_to_get = 2131297038;
    ll_message = 2131297040;
    ll_multi_device = 2131297042;
    ll_offer_wall = 2131297044;
    ll_one = 2131297045;
    ll_pc = 2131297046;
    ll_promote = 2131297047;
    ll_rateus = 2131297048;
    ll_request_consent = 2131297049;
    ll_restore = 2131297050;
    ll_right = 2131297051;
    ll_share = 2131297052;
    ll_share_container = 2131297053;
    ll_special_offer = 2131297055;
    ll_subs = 2131297058;
    ll_three = 2131297060;
    ll_tips = 2131297062;
    ll_top3003 = 2131297065;
    ll_top3005 = 2131297066;
    ll_top3006 = 2131297067;
    ll_two = 2131297069;
    ll_update = 2131297070;
    ll_upgrade_any_subs = 2131297071;
    ll_upgrade_mobile_subs = 2131297072;
    ll_upgrade_no_subs = 2131297073;
    ll_userinfo = 2131297074;
    ll_vpn_disconnecting = 2131297075;
    ll_vpn_off = 2131297077;
    ll_watch_video = 2131297078;
    ll_watch_videos = 2131297079;
    ll_website = 2131297081;
    ll_win_credits = 2131297082;
    load_progress = 2131297083;
    load_time = 2131297084;
    lv_config = 2131297089;
    lv_countrylist = 2131297090;
    lv_devices = 2131297091;
    main_layout = 2131297092;
    message = 2131297114;
    messages_chat_first_pop = 2131297117;
    messages_chat_transparent = 2131297118;
    missing_credits_china = 2131297134;
    missing_credits_china_back = 2131297135;
    missing_credits_china_continue_btn = 2131297136;
    missing_credits_choose = 2131297137;
    missing_credits_choose_back = 2131297138;
    missing_credits_choose_bottom_help = 2131297139;
    missing_credits_choose_continue_btn = 2131297140;
    // radio0 to radio2 receive 2131297141 to 2131297143 and radio_group receives 2131297144, so an
    // index added to radio0 stays on a radio entry only for indexes 0 to 2.
    missing_credits_choose_radio0 = 2131297141;
    missing_credits_choose_radio1 = 2131297142;
    missing_credits_choose_radio2 = 2131297143;
    missing_credits_choose_radio_group = 2131297144;
    missing_credits_choose_text0 = 2131297145;
    missing_credits_choose_text1 = 2131297146;
    missing_credits_choose_text2 = 2131297147;
    missing_credits_invite = 2131297148;
    missing_credits_invite_back = 2131297149;
    missing_credits_invite_continue_btn = 2131297151;
    mission_state_tv = 2131297152;
    more_feedback_content = 2131297159;
    more_feedback_submit = 2131297160;
    multiple_device_desc = 2131297185;
    mv_content = 2131297187;
    mv_media = 2131297189;
    native_ad_sponsored_label = 2131297190;
    native_banner = 2131297191;
    net_free_recycler_list = 2131297199;
    net_free_subs_close = 2131297200;
    net_free_subs_head_item_layout = 2131297201;
    net_free_subs_head_item_price = 2131297202;
    net_free_subs_head_item_sign = 2131297203;
    net_free_subs_head_item_term = 2131297204;
    note = 2131297210;
    offer_wall_back = 2131297215;
    offer_wall_help = 2131297216;
    offer_wall_list = 2131297217;
    offer_wall_no_data = 2131297218;
    offer_wall_progressBar = 2131297219;
    offer_wall_special_layout = 2131297221;
    offer_wall_special_text = 2131297223;
    offer_wall_title = 2131297224;
    // offertip_close to offertip_two_btn_layout receive the 15 consecutive values 2131297225 to
    // 2131297239, the longest unbroken run of blank finals among the offer names.
    offertip_close = 2131297225;
    offertip_content_layout = 2131297226;
    offertip_content_text = 2131297227;
    offertip_difficult_level = 2131297228;
    offertip_left_btn = 2131297229;
    offertip_offer_award = 2131297230;
    offertip_offer_detail = 2131297231;
    offertip_offer_detail_layout = 2131297232;
    offertip_offer_icon = 2131297233;
    offertip_offer_name = 2131297234;
    offertip_right_btn = 2131297235;
    offertip_single_btn = 2131297236;
    offertip_single_btn_layout = 2131297237;
    offertip_title = 2131297238;
    offertip_two_btn_layout = 2131297239;
    point_check_in = 2131297273;
    point_lucky = 2131297274;
    premium_tv = 2131297286;
    progress = 2131297288;
    progressBar = 2131297289;
    pulltorefresh_listview_holder = 2131297296;
    purchased_sum_credits = 2131297297;
    purchased_sum_credits_sevenday = 2131297298;
    radio_more_feedback_log = 2131297301;
    rank_tv = 2131297303;
    ratingBar = 2131297304;
    ratingbar = 2131297305;
    rb_five = 2131297310;
    rb_four = 2131297311;
    rb_one = 2131297314;
    rb_three = 2131297319;
    rb_two = 2131297320;
    rightSpacer = 2131297328;
    rl_ad_content = 2131297335;
    rl_ad_layout = 2131297336;
    rl_basic = 2131297339;
    rl_block_chain = 2131297340;
    rl_btn = 2131297341;
    rl_cancel = 2131297342;
    rl_close = 2131297345;
    rl_collapse = 2131297346;
    rl_container = 2131297347;
    rl_cta = 2131297348;
    rl_fb_blog = 2131297351;
    rl_gdpr = 2131297352;
    rl_get_free_flow = 2131297353;
    rl_help = 2131297354;
    rl_invite = 2131297357;
    rl_loading_content = 2131297358;
    rl_lucky_box = 2131297359;
    rl_more_invite = 2131297361;
    rl_more_share = 2131297362;
    rl_password = 2131297364;
    rl_purchase = 2131297366;
    rl_register = 2131297367;
    rl_remove_ad = 2131297368;
    rl_sky_blog = 2131297369;
    rl_sub_month = 2131297370;
    rl_sub_year = 2131297371;
    rl_subs = 2131297372;
    rl_telegram = 2131297373;
    rl_tip = 2131297374;
    rl_toolbar = 2131297376;
    rl_tw_blog = 2131297379;
    rl_video = 2131297380;
    rl_wait_progress = 2131297381;
    rl_web_guide_month = 2131297382;
    rl_web_guide_year = 2131297383;
    rv_invite = 2131297387;
    rv_json = 2131297388;
    rv_list = 2131297389;
    rv_recycler_payment = 2131297391;
    scroll = 2131297397;
    scroll_ad_view = 2131297401;
    scroll_view = 2131297402;
    // The sky_ assignments run from 2131297427 to 2131297446 but skip 2131297440, which belongs to
    // the constant sky_net_free_layout1.
    sky_app_cross_close = 2131297427;
    sky_app_cross_icon = 2131297428;
    sky_app_cross_install = 2131297429;
    sky_app_cross_title = 2131297430;
    sky_drawerLayout = 2131297431;
    sky_invite_dialog_code = 2131297432;
    sky_invite_sub_tv = 2131297433;
    sky_invite_tips_bonus_text = 2131297434;
    sky_invite_tips_button = 2131297435;
    sky_invite_tips_close = 2131297436;
    sky_invite_tips_icon = 2131297437;
    sky_invite_tips_text = 2131297438;
    sky_main_view = 2131297439;
    sky_share_copy = 2131297441;
    sky_share_invite_code = 2131297442;
    sky_share_item_channel = 2131297443;
    sky_share_item_icon = 2131297444;
    sky_share_recycler = 2131297445;
    sky_share_url = 2131297446;
    slide_divider = 2131297449;
    spinner = 2131297460;
    star_one = 2131297470;
    star_one_tip = 2131297471;
    star_three = 2131297472;
    star_three_tip = 2131297473;
    star_two = 2131297474;
    star_two_tip = 2131297475;
    subs_loading_icon = 2131297488;
    lorvilor_testcase_spinner = 2131297489;
    // The seven switch_ names receive 2131297490 to 2131297496 in text order, so switch_status
    // (2131297493) falls between switch_new_two_test_mode and switch_test_black_mode.
    switch_fb_test_mode = 2131297490;
    switch_new_one_test_mode = 2131297491;
    switch_new_two_test_mode = 2131297492;
    switch_status = 2131297493;
    switch_test_black_mode = 2131297494;
    switch_test_mode = 2131297495;
    switch_video_offer_test_mode = 2131297496;
    task_recycler_view = 2131297511;
    test_response = 2131297516;
    textview_bottom_img = 2131297539;
    textview_claim = 2131297540;
    textview_content = 2131297541;
    textview_converation_rate = 2131297542;
    textview_title = 2131297543;
    time = 2131297544;
    time_text = 2131297545;
    tips_and_tricks_header = 2131297546;
    tips_and_tricks_list = 2131297547;
    title_message = 2131297551;
    title_message_cancel = 2131297552;
    title_panel = 2131297553;
    title_sky_tips_and_tricks = 2131297554;
    title_text = 2131297556;
    title_tv = 2131297557;
    // The tv_ assignments begin with tv_Earn_traffic at 2131297574 and step over values held by
    // tv_ constants, such as tv_asyn_config at 2131297582 and tv_balance at 2131297583.
    tv_Earn_traffic = 2131297574;
    tv_aarki_offer = 2131297575;
    tv_account = 2131297576;
    tv_ad_config_version = 2131297577;
    tv_ad_list_title = 2131297578;
    tv_ad_type = 2131297579;
    tv_app_cross_reward = 2131297580;
    tv_app_cross_title = 2131297581;
    tv_basic_tip = 2131297584;
    tv_bonus = 2131297586;
    tv_bonus2 = 2131297587;
    tv_btn = 2131297591;
    tv_btn1 = 2131297592;
    tv_btn_redeem = 2131297593;
    tv_btn_upgrade = 2131297594;
    tv_cancel = 2131297595;
    tv_check_in = 2131297596;
    tv_clear = 2131297597;
    // tv_code1 to tv_code4 receive 2131297599 to 2131297602, the four values right after the
    // constant tv_code at 2131297598.
    tv_code1 = 2131297599;
    tv_code2 = 2131297600;
    tv_code3 = 2131297601;
    tv_code4 = 2131297602;
    tv_config_key = 2131297603;
    tv_config_title = 2131297604;
    tv_config_value = 2131297605;
    tv_consent = 2131297607;
    tv_contact = 2131297608;
    tv_content = 2131297609;
    tv_copy_bonus = 2131297612;
    tv_copyright = 2131297614;
    tv_countdown = 2131297615;
    tv_country_name = 2131297616;
    tv_credit_num = 2131297617;
    tv_credit_text = 2131297618;
    tv_credits = 2131297619;
    tv_current = 2131297621;
    tv_detail = 2131297623;
    tv_device_name = 2131297625;
    tv_dialog_content = 2131297626;
    tv_dialog_tip = 2131297627;
    tv_dialog_title = 2131297628;
    tv_edit = 2131297630;
    tv_enable_now = 2131297632;
    tv_endTime = 2131297633;
    tv_failed = 2131297635;
    tv_fb = 2131297637;
    tv_feedback = 2131297639;
    tv_five = 2131297640;
    tv_forget_password = 2131297641;
    tv_four = 2131297642;
    tv_get_code = 2131297644;
    tv_go_unLimited = 2131297646;
    tv_invite_bonus = 2131297651;
    tv_invite_url = 2131297653;
    tv_kick_out = 2131297656;
    tv_latest = 2131297657;
    tv_learn_more = 2131297658;
    tv_leftTraffic = 2131297660;
    tv_left_drawer_traffic = 2131297661;
    tv_left_label = 2131297662;
    tv_link = 2131297663;
    tv_log = 2131297665;
    tv_lucky_box_time = 2131297669;
    tv_middle_tips = 2131297670;
    tv_middle_title = 2131297672;
    tv_more = 2131297673;
    tv_name = 2131297674;
    tv_nativex_offer = 2131297675;
    tv_new_chat_unread = 2131297676;
    tv_no_reward = 2131297678;
    tv_offer_ad_sign = 2131297679;
    tv_ok = 2131297682;
    tv_one = 2131297683;
    tv_price_month = 2131297685;
    tv_price_year = 2131297686;
    tv_price_year_save = 2131297687;
    tv_promote_title = 2131297688;
    tv_rate = 2131297690;
    tv_rateus_bonus = 2131297691;
    tv_redeem_end_time = 2131297692;
    tv_result = 2131297695;
    tv_reward = 2131297696;
    tv_right_label = 2131297699;
    tv_share_traffic = 2131297701;
    tv_skip = 2131297702;
    tv_sms = 2131297703;
    tv_sms_bonus = 2131297704;
    tv_snapchat = 2131297705;
    tv_social = 2131297706;
    tv_special_ad_sign = 2131297707;
    tv_special_offer_ad_sign = 2131297708;
    tv_sponsorpay_offer = 2131297709;
    tv_state = 2131297710;
    tv_state_text = 2131297711;
    tv_switch_to_basic = 2131297712;
    tv_tag = 2131297713;
    tv_terms = 2131297714;
    tv_terms_hint = 2131297715;
    tv_test_new_one = 2131297718;
    tv_test_new_two = 2131297719;
    tv_text = 2131297722;
    tv_three = 2131297723;
    tv_time = 2131297724;
    tv_tip = 2131297725;
    tv_tip_text = 2131297727;
    tv_title = 2131297729;
    tv_title2 = 2131297730;
    tv_title_container = 2131297731;
    tv_top_inapp_reward = 2131297734;
    tv_top_inapp_title = 2131297735;
    tv_top_reward = 2131297736;
    tv_top_share_reward = 2131297737;
    tv_top_share_title = 2131297738;
    tv_top_title = 2131297739;
    tv_tree_trail = 2131297740;
    tv_try = 2131297741;
    tv_two = 2131297743;
    tv_unblock = 2131297744;
    tv_upgrade = 2131297747;
    tv_upgrade_tips = 2131297748;
    tv_username = 2131297752;
    tv_version = 2131297753;
    tv_video_ad_sign = 2131297755;
    tv_video_is_ready = 2131297756;
    tv_vpn_state = 2131297760;
    tv_wait = 2131297761;
    tv_web_offline_message = 2131297762;
    tv_whatsapp = 2131297763;
    unavailable_text = 2131297779;
    upgrade_subs_code = 2131297795;
    upgrade_subs_refresh_code = 2131297796;
    use_pc_bonus_layout = 2131297799;
    use_pc_bonus_reward = 2131297800;
    view_back = 2131297806;
    view_bonus = 2131297807;
    view_bonus2 = 2131297808;
    view_close = 2131297810;
    view_countdown = 2131297811;
    view_description = 2131297812;
    view_icon = 2131297815;
    view_title = 2131297822;
    vip_country_server_free_trail = 2131297827;
    vip_country_server_month = 2131297828;
    vip_google_switch_off = 2131297829;
    vip_google_switch_on = 2131297830;
    vip_google_switch_on_price = 2131297831;
    vpn_connect_view = 2131297834;
    web_layout = 2131297837;
    webview = 2131297839;
    webview_progressBar = 2131297840;
    webview_title = 2131297841;
    webview_top_done = 2131297842;
    webview_webview = 2131297844;
    // wev receives 2131297845, the last assignment in the block. Once it completes, class
    // initialization is finished and every blank field holds the value set here.
    wev = 2131297845;
  }
}
