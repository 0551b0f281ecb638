/*
 * Holds a fixed table of int constants and nothing else: no methods, no instance state and no way
 * to look up a name from a value. The fields fall into two runs. The first is long, listed in name
 * order, with values that rise strictly down the list. The second is short and unsorted, at the
 * end, and its values fill gaps in the first. Every value in the class is distinct, and none
 * equals a value in RawResources or StringResources, so each number picks out a single field
 * across the three classes. As static final literals they are compile-time constants, which Java
 * copies into each class that reads them.
 */
package com.km.cropperlibrary;

/**
 * Declared final with no constructor, so Java gives it an implicit public no-argument constructor.
 * An instance carries no fields of its own, and callers read the constants through the class name.
 */
public final class IdResources {
    /**
     * The sorted run starts here. Its values climb with the alphabetical order of the names, so a
     * new entry placed between two others needs a value between theirs to keep that order.
     */
    public static final int accessibility_action_clickable_span = 2131296274;
    /**
     * The numbered actions follow the string order of the names, not the numeric order of their
     * suffixes. _0 is 2131296275 and _1 is 2131296276, then _10 through _19 take 2131296277 to
     * 2131296286, and _2 comes only after them at 2131296287. The field for action n therefore
     * cannot be computed as _0 plus n; read the named field.
     */
    public static final int accessibility_custom_action_0 = 2131296275;
    public static final int accessibility_custom_action_1 = 2131296276;
    public static final int accessibility_custom_action_10 = 2131296277;
    public static final int accessibility_custom_action_11 = 2131296278;
    public static final int accessibility_custom_action_12 = 2131296279;
    public static final int accessibility_custom_action_13 = 2131296280;
    public static final int accessibility_custom_action_14 = 2131296281;
    public static final int accessibility_custom_action_15 = 2131296282;
    public static final int accessibility_custom_action_16 = 2131296283;
    public static final int accessibility_custom_action_17 = 2131296284;
    public static final int accessibility_custom_action_18 = 2131296285;
    public static final int accessibility_custom_action_19 = 2131296286;
    public static final int accessibility_custom_action_2 = 2131296287;
    public static final int accessibility_custom_action_20 = 2131296288;
    public static final int accessibility_custom_action_21 = 2131296289;
    public static final int accessibility_custom_action_22 = 2131296290;
    public static final int accessibility_custom_action_23 = 2131296291;
    public static final int accessibility_custom_action_24 = 2131296292;
    public static final int accessibility_custom_action_25 = 2131296293;
    public static final int accessibility_custom_action_26 = 2131296294;
    public static final int accessibility_custom_action_27 = 2131296295;
    public static final int accessibility_custom_action_28 = 2131296296;
    public static final int accessibility_custom_action_29 = 2131296297;
    /**
     * _3 comes after _29 at 2131296298, and the run ends with _9 at 2131296306, making 32 actions,
     * _0 through _31.
     */
    public static final int accessibility_custom_action_3 = 2131296298;
    public static final int accessibility_custom_action_30 = 2131296299;
    public static final int accessibility_custom_action_31 = 2131296300;
    public static final int accessibility_custom_action_4 = 2131296301;
    public static final int accessibility_custom_action_5 = 2131296302;
    public static final int accessibility_custom_action_6 = 2131296303;
    public static final int accessibility_custom_action_7 = 2131296304;
    public static final int accessibility_custom_action_8 = 2131296305;
    public static final int accessibility_custom_action_9 = 2131296306;
    /**
     * Values are not contiguous across the run: the last action above is 2131296306 and this one
     * is 2131296309, so 2131296307 and 2131296308 belong to no field in this class.
     */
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
    public static final int action_image = 2131296320;
    public static final int action_menu_divider = 2131296321;
    public static final int action_menu_presenter = 2131296322;
    public static final int action_mode_bar = 2131296323;
    public static final int action_mode_bar_stub = 2131296324;
    public static final int action_mode_close_button = 2131296325;
    public static final int action_text = 2131296328;
    public static final int actions = 2131296329;
    public static final int activity_chooser_view_content = 2131296330;
    /**
     * Mixed-case names sort ahead of underscores here, which is why adViewBottom (2131296334)
     * comes before ad_advertiser (2131296335).
     */
    public static final int adViewBottom = 2131296334;
    public static final int ad_advertiser = 2131296335;
    public static final int ad_app_icon = 2131296336;
    public static final int ad_body = 2131296337;
    public static final int ad_call_to_action = 2131296338;
    public static final int ad_headline = 2131296339;
    public static final int ad_media = 2131296340;
    public static final int ad_price = 2131296341;
    public static final int ad_stars = 2131296342;
    public static final int ad_store = 2131296343;
    public static final int add = 2131296344;
    public static final int alertTitle = 2131296346;
    public static final int async = 2131296355;
    public static final int blocking = 2131296365;
    public static final int bottombuttons = 2131296368;
    public static final int btn_cancel = 2131296378;
    public static final int btn_exit = 2131296380;
    public static final int buttonPanel = 2131296382;
    public static final int button_select_country = 2131296389;
    public static final int center = 2131296397;
    public static final int centerCrop = 2131296398;
    public static final int centerInside = 2131296399;
    public static final int checkbox = 2131296405;
    public static final int checked = 2131296406;
    public static final int chronometer = 2131296412;
    public static final int content = 2131296422;
    public static final int contentPanel = 2131296423;
    public static final int croper_tools = 2131296431;
    public static final int cropper_action_bar = 2131296432;
    public static final int custom = 2131296433;
    public static final int customPanel = 2131296434;
    public static final int decor_content_parent = 2131296440;
    public static final int default_activity_button = 2131296441;
    public static final int dialog_button = 2131296448;
    public static final int edit_query = 2131296469;
    public static final int expand_activities_button = 2131296480;
    public static final int expanded_menu = 2131296481;
    public static final int fitCenter = 2131296490;
    public static final int forever = 2131296498;
    public static final int fragment_container_view_tag = 2131296500;
    public static final int group_divider = 2131296520;
    public static final int home = 2131296529;
    public static final int icon = 2131296532;
    public static final int icon_group = 2131296533;
    public static final int image = 2131296537;
    public static final int info = 2131296579;
    public static final int italic = 2131296582;
    public static final int layout_ratio = 2131296604;
    public static final int line1 = 2131296621;
    public static final int line3 = 2131296622;
    public static final int listMode = 2131296627;
    public static final int list_item = 2131296630;
    public static final int message = 2131296660;
    public static final int multiply = 2131296693;
    public static final int none = 2131296708;
    public static final int normal = 2131296709;
    public static final int notification_background = 2131296710;
    public static final int notification_main_column = 2131296711;
    public static final int notification_main_column_container = 2131296712;
    public static final int off = 2131296713;
    public static final int on = 2131296714;
    public static final int onTouch = 2131296715;
    public static final int oval = 2131296718;
    public static final int parentPanel = 2131296723;
    public static final int progress_circular = 2131296736;
    public static final int progress_horizontal = 2131296737;
    public static final int radio = 2131296738;
    public static final int rectangle = 2131296742;
    public static final int right_icon = 2131296749;
    public static final int right_side = 2131296750;
    public static final int screen = 2131296765;
    public static final int scrollIndicatorDown = 2131296767;
    public static final int scrollIndicatorUp = 2131296768;
    public static final int scrollView = 2131296769;
    /**
     * search_badge through search_voice_btn take ten consecutive values, 2131296773 to 2131296782.
     */
    public static final int search_badge = 2131296773;
    public static final int search_bar = 2131296774;
    public static final int search_button = 2131296775;
    public static final int search_close_btn = 2131296776;
    public static final int search_edit_frame = 2131296777;
    public static final int search_go_btn = 2131296778;
    public static final int search_mag_icon = 2131296779;
    public static final int search_plate = 2131296780;
    public static final int search_src_text = 2131296781;
    public static final int search_voice_btn = 2131296782;
    public static final int select_dialog_listview = 2131296787;
    public static final int shortcut = 2131296796;
    public static final int spacer = 2131296807;
    public static final int special_effects_controller_view_tag = 2131296808;
    public static final int split_action_bar = 2131296810;
    public static final int src_atop = 2131296814;
    public static final int src_in = 2131296815;
    public static final int src_over = 2131296816;
    public static final int submenuarrow = 2131296832;
    public static final int submit_area = 2131296833;
    public static final int tabMode = 2131296834;
    /**
     * The tag_ entries also run without gaps, from 2131296836 to 2131296848.
     */
    public static final int tag_accessibility_actions = 2131296836;
    public static final int tag_accessibility_clickable_spans = 2131296837;
    public static final int tag_accessibility_heading = 2131296838;
    public static final int tag_accessibility_pane_title = 2131296839;
    public static final int tag_on_apply_window_listener = 2131296840;
    public static final int tag_on_receive_content_listener = 2131296841;
    public static final int tag_on_receive_content_mime_types = 2131296842;
    public static final int tag_screen_reader_focusable = 2131296843;
    public static final int tag_state_description = 2131296844;
    public static final int tag_transition_group = 2131296845;
    public static final int tag_unhandled_key_event_manager = 2131296846;
    public static final int tag_unhandled_key_listeners = 2131296847;
    public static final int tag_window_insets_animation_callback = 2131296848;
    public static final int text = 2131296853;
    public static final int text2 = 2131296854;
    public static final int textSpacerNoButtons = 2131296856;
    public static final int textSpacerNoTitle = 2131296857;
    public static final int textViewMsg = 2131296861;
    public static final int time = 2131296903;
    public static final int title = 2131296904;
    public static final int titleDividerNoCustom = 2131296905;
    public static final int title_template = 2131296906;
    public static final int topPanel = 2131296913;
    public static final int topbar_container = 2131296915;
    public static final int txtHelp = 2131296932;
    public static final int unchecked = 2131296949;
    public static final int uniform = 2131296950;
    public static final int up = 2131296952;
    public static final int view_tree_lifecycle_owner = 2131296956;
    public static final int view_tree_saved_state_registry_owner = 2131296957;
    public static final int view_tree_view_model_store_owner = 2131296958;
    public static final int visible_removing_fragment_view_tag = 2131296960;
    /**
     * wrap_content closes the sorted run with its largest value, 2131296964.
     */
    public static final int wrap_content = 2131296964;

    /**
     * A second run begins after the blank line and is in no name order. Each of its 14 values
     * falls into a gap of the first run, so no value repeats. For example, textview_country_name
     * (2131296889) falls between textViewMsg (2131296861) and time (2131296903).
     */
    public static final int textview_country_name =     2131296889;
    public static final int textview_dimensions =     2131296890;
    /**
     * btn_back is one below btn_cancel and btn_done is one above it, so btn_back, btn_cancel,
     * btn_done and btn_exit take 2131296377 to 2131296380 even though they are declared apart.
     */
    public static final int btn_done =     2131296379;
    public static final int btn_back =     2131296377;
    public static final int resultImageText =     2131296744;
    public static final int resultImageView =     2131296745;
    public static final int helpOverlay =     2131296526;
    /**
     * container1 (2131296421) is one below content (2131296422), and cropImageView (2131296430) is
     * one below croper_tools (2131296431).
     */
    public static final int container1 =     2131296421;
    public static final int iv_process =     2131296584;
    public static final int cropImageView =     2131296430;
    /**
     * These three hold the smallest values in the class, 2131296263, 2131296260 and 2131296261,
     * all below the first run's start at 2131296274.
     */
    public static final int ImageView_image =     2131296263;
    public static final int CropOverlayView =     2131296260;
    public static final int CropProgressBar =     2131296261;
    /**
     * txtTitle (2131296933) is one above txtHelp (2131296932) in the sorted run.
     */
    public static final int txtTitle =     2131296933;
}
