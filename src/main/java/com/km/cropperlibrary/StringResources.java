/*
 * Holds a fixed table of int constants, one per name, with no methods or state. Values rise
 * strictly down the list and each appears once. All of them lie above every value in IdResources
 * and RawResources, so none collides with those classes. As static final literals they are copied
 * into each class that reads them, so changing one here reaches a caller only when that caller is
 * recompiled.
 */
package com.km.cropperlibrary;

public final class StringResources {
    /**
     * The abc_ entries form an unbroken run of 27 values, 2131820545 to 2131820571, so only here
     * is each entry exactly one above the one before.
     */
    public static final int abc_action_bar_home_description = 2131820545;
    public static final int abc_action_bar_up_description = 2131820546;
    public static final int abc_action_menu_overflow_description = 2131820547;
    public static final int abc_action_mode_done = 2131820548;
    public static final int abc_activity_chooser_view_see_all = 2131820549;
    public static final int abc_activitychooserview_choose_application = 2131820550;
    public static final int abc_capital_off = 2131820551;
    public static final int abc_capital_on = 2131820552;
    public static final int abc_menu_alt_shortcut_label = 2131820553;
    public static final int abc_menu_ctrl_shortcut_label = 2131820554;
    public static final int abc_menu_delete_shortcut_label = 2131820555;
    public static final int abc_menu_enter_shortcut_label = 2131820556;
    public static final int abc_menu_function_shortcut_label = 2131820557;
    public static final int abc_menu_meta_shortcut_label = 2131820558;
    public static final int abc_menu_shift_shortcut_label = 2131820559;
    public static final int abc_menu_space_shortcut_label = 2131820560;
    public static final int abc_menu_sym_shortcut_label = 2131820561;
    public static final int abc_prepend_shortcut_label = 2131820562;
    public static final int abc_search_hint = 2131820563;
    public static final int abc_searchview_description_clear = 2131820564;
    public static final int abc_searchview_description_query = 2131820565;
    public static final int abc_searchview_description_search = 2131820566;
    public static final int abc_searchview_description_submit = 2131820567;
    public static final int abc_searchview_description_voice = 2131820568;
    public static final int abc_shareactionprovider_share_with = 2131820569;
    public static final int abc_shareactionprovider_share_with_application = 2131820570;
    public static final int abc_toolbar_collapse_description = 2131820571;
    /**
     * The run breaks before this entry: 2131820572 to 2131820574 belong to no field here.
     */
    public static final int app_name = 2131820575;
    public static final int change_country = 2131820587;
    public static final int common_google_play_services_unknown_issue = 2131820596;
    public static final int crop_error = 2131820600;
    /**
     * custom shares its simple name with IdResources.custom but has a different value (2131820601
     * against 2131296433). Code using both must qualify the class name, and the two cannot stand
     * in for each other.
     */
    public static final int custom =2131820601;
    public static final int detecting_face =2131820605;
    /**
     * The widest gap in the list is here, from detecting_face at 2131820605 to 2131820743.
     */
    public static final int pick_image_intent_chooser_title = 2131820743;
    public static final int please_wait = 2131820745;
    public static final int search_menu_title = 2131820763;
    public static final int status_bar_notification_info_overflow = 2131820775;
    public static final int text_about_ads = 2131820779;
    public static final int text_are_you_sure = 2131820780;
    public static final int text_are_you_sure_nine_two = 2131820781;
    public static final int text_are_you_sure_want_to_exit = 2131820782;
    public static final int text_cancel = 2131820783;
    public static final int text_check_internet_connection = 2131820784;
    public static final int text_confirmation_nine_two = 2131820785;
    public static final int text_cut_paste = 2131820786;
    public static final int text_demo_app_name = 2131820787;
    public static final int text_dexati_top_apps = 2131820788;
    public static final int text_download_now = 2131820789;
    public static final int text_end_ad = 2131820790;
    public static final int text_exit = 2131820791;
    public static final int text_full_screen_ad = 2131820792;
    public static final int text_loading = 2131820793;
    /**
     * text_loading (2131820793) and this entry (2131820795) sit next to each other but are two
     * apart, since no field takes 2131820794.
     */
    public static final int text_please_wait = 2131820795;
    public static final int text_saving = 2131820796;
    public static final int text_you_want_to_exit = 2131820797;
    public static final int title_text = 2131820798;
    /**
     * The last two values, 2131820804 and 2131820805, follow a gap after title_text at 2131820798.
     */
    public static final int txt_endads_message = 2131820804;
    public static final int txt_endads_wait = 2131820805;
}
