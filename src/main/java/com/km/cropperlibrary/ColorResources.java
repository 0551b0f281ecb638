/*
 * Holds a fixed table of named int constants with no behaviour and no state, so its only contract
 * is the number behind each name. Each field is static final and set to a constant literal, so
 * Java inlines the number into every class that references it, and a changed value takes effect
 * there only after those classes are recompiled.
 */
package com.km.cropperlibrary;

/**
 * Every member is static, so callers read the values through the class name and never need an
 * instance.
 */
public final class ColorResources {
    /**
     * All values share the upper half 0x7f06 and rise strictly from top to bottom, so no two names
     * share a number; this first run of 25 names fills 0x7f060001 through 0x7f060019 without a
     * gap.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060001;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060002;
    public static final int abc_btn_colored_borderless_text_material = 0x7f060003;
    public static final int abc_btn_colored_text_material = 0x7f060004;
    public static final int abc_color_highlight_material = 0x7f060005;
    public static final int abc_decor_view_status_guard = 0x7f060006;
    public static final int abc_decor_view_status_guard_light = 0x7f060007;
    public static final int abc_hint_foreground_material_dark = 0x7f060008;
    public static final int abc_hint_foreground_material_light = 0x7f060009;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f06000a;
    public static final int abc_primary_text_disable_only_material_light = 0x7f06000b;
    public static final int abc_primary_text_material_dark = 0x7f06000c;
    public static final int abc_primary_text_material_light = 0x7f06000d;
    public static final int abc_search_url_text = 0x7f06000e;
    public static final int abc_search_url_text_normal = 0x7f06000f;
    public static final int abc_search_url_text_pressed = 0x7f060010;
    public static final int abc_search_url_text_selected = 0x7f060011;
    public static final int abc_secondary_text_material_dark = 0x7f060012;
    public static final int abc_secondary_text_material_light = 0x7f060013;
    public static final int abc_tint_btn_checkable = 0x7f060014;
    public static final int abc_tint_default = 0x7f060015;
    public static final int abc_tint_edittext = 0x7f060016;
    public static final int abc_tint_seek_thumb = 0x7f060017;
    public static final int abc_tint_spinner = 0x7f060018;
    public static final int abc_tint_switch_track = 0x7f060019;
    /**
     * Many names here come in _dark and _light pairs whose values differ by exactly one, dark
     * first, such as 0x7f06001a and 0x7f06001b.
     */
    public static final int accent_material_dark = 0x7f06001a;
    public static final int accent_material_light = 0x7f06001b;
    public static final int androidx_core_ripple_material_light = 0x7f06001c;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f06001d;
    /**
     * The sequence skips numbers, here 0x7f06001e, so a value cannot be worked out from a name's
     * position in the list and must be read from its own line.
     */
    public static final int background_floating_material_dark = 0x7f06001f;
    public static final int background_floating_material_light = 0x7f060020;
    public static final int background_material_dark = 0x7f060021;
    public static final int background_material_light = 0x7f060022;
    public static final int bright_foreground_disabled_material_dark = 0x7f060025;
    public static final int bright_foreground_disabled_material_light = 0x7f060026;
    public static final int bright_foreground_inverse_material_dark = 0x7f060027;
    public static final int bright_foreground_inverse_material_light = 0x7f060028;
    public static final int bright_foreground_material_dark = 0x7f060029;
    public static final int bright_foreground_material_light = 0x7f06002a;
    public static final int button_material_dark = 0x7f06002f;
    public static final int button_material_light = 0x7f060030;
    /**
     * colorAccent and colorPrimary sit two apart, 0x7f060036 and 0x7f060038, with 0x7f060037
     * absent from this table.
     */
    public static final int colorAccent = 0x7f060036;
    public static final int colorPrimary = 0x7f060038;
    public static final int colorPrimaryDark = 0x7f060039;
    /**
     * From here through color_view_background the fourteen values run contiguously from 0x7f06003d
     * to 0x7f06004a.
     */
    public static final int color_app4_theme1_text_color = 0x7f06003d;
    public static final int color_app4_theme2_text_color = 0x7f06003e;
    public static final int color_app4_theme3_text_color = 0x7f06003f;
    public static final int color_app9_theme1_text_color = 0x7f060040;
    public static final int color_app9_theme2_text_color = 0x7f060041;
    public static final int color_app9_theme3_text_color = 0x7f060042;
    public static final int color_background = 0x7f060043;
    public static final int color_background_theme3 = 0x7f060044;
    public static final int color_bottom_line_theme_one = 0x7f060045;
    public static final int color_bottom_line_theme_three = 0x7f060046;
    public static final int color_bottom_line_theme_two = 0x7f060047;
    public static final int color_text_app_color = 0x7f060048;
    public static final int color_top = 0x7f060049;
    public static final int color_view_background = 0x7f06004a;
    /**
     * The next value jumps from 0x7f06004a to 0x7f060071, leaving 0x7f06004b through 0x7f060070
     * absent from this table.
     */
    public static final int dim_foreground_disabled_material_dark = 0x7f060071;
    public static final int dim_foreground_disabled_material_light = 0x7f060072;
    public static final int dim_foreground_material_dark = 0x7f060073;
    public static final int dim_foreground_material_light = 0x7f060074;
    public static final int error_color_material_dark = 0x7f060075;
    public static final int error_color_material_light = 0x7f060076;
    public static final int foreground_material_dark = 0x7f060077;
    public static final int foreground_material_light = 0x7f060078;
    public static final int highlighted_text_material_dark = 0x7f06007a;
    public static final int highlighted_text_material_light = 0x7f06007b;
    public static final int material_blue_grey_800 = 0x7f06007d;
    public static final int material_blue_grey_900 = 0x7f06007e;
    public static final int material_blue_grey_950 = 0x7f06007f;
    /**
     * 0x7f060080 is skipped between the last material_blue_grey value and this one.
     */
    public static final int material_deep_teal_200 = 0x7f060081;
    public static final int material_deep_teal_500 = 0x7f060082;
    public static final int material_grey_100 = 0x7f060083;
    public static final int material_grey_300 = 0x7f060084;
    public static final int material_grey_50 = 0x7f060085;
    public static final int material_grey_600 = 0x7f060086;
    public static final int material_grey_800 = 0x7f060087;
    public static final int material_grey_850 = 0x7f060088;
    public static final int material_grey_900 = 0x7f060089;
    /**
     * Values jump from 0x7f060089 to 0x7f0600d2, the widest gap in the table.
     */
    public static final int nine_one_bg_color = 0x7f0600d2;
    public static final int nine_one_bottom_color = 0x7f0600d3;
    public static final int nine_one_button_color = 0x7f0600d4;
    public static final int nine_one_title_color = 0x7f0600d5;
    public static final int nine_three_bg_button = 0x7f0600d6;
    public static final int nine_three_bg_main = 0x7f0600d7;
    public static final int nine_three_bg_top = 0x7f0600d8;
    public static final int nine_two_button_color = 0x7f0600d9;
    public static final int nine_two_color = 0x7f0600da;
    public static final int notification_action_color_filter = 0x7f0600db;
    public static final int notification_icon_bg_color = 0x7f0600dc;
    public static final int primary_dark_material_dark = 0x7f0600de;
    public static final int primary_dark_material_light = 0x7f0600df;
    public static final int primary_material_dark = 0x7f0600e0;
    public static final int primary_material_light = 0x7f0600e1;
    public static final int primary_text_default_material_dark = 0x7f0600e2;
    public static final int primary_text_default_material_light = 0x7f0600e3;
    public static final int primary_text_disabled_material_dark = 0x7f0600e4;
    public static final int primary_text_disabled_material_light = 0x7f0600e5;
    public static final int ripple_material_dark = 0x7f0600e8;
    public static final int ripple_material_light = 0x7f0600e9;
    public static final int secondary_text_default_material_dark = 0x7f0600ea;
    public static final int secondary_text_default_material_light = 0x7f0600eb;
    public static final int secondary_text_disabled_material_dark = 0x7f0600ec;
    public static final int secondary_text_disabled_material_light = 0x7f0600ed;
    /**
     * The six switch_thumb names take 0x7f0600f5 through 0x7f0600fa in dark and light order, after
     * 0x7f0600ee through 0x7f0600f4 are skipped.
     */
    public static final int switch_thumb_disabled_material_dark = 0x7f0600f5;
    public static final int switch_thumb_disabled_material_light = 0x7f0600f6;
    public static final int switch_thumb_material_dark = 0x7f0600f7;
    public static final int switch_thumb_material_light = 0x7f0600f8;
    public static final int switch_thumb_normal_material_dark = 0x7f0600f9;
    public static final int switch_thumb_normal_material_light = 0x7f0600fa;
    public static final int tooltip_background_dark = 0x7f0600fe;
    public static final int tooltip_background_light = 0x7f0600ff;
    /**
     * This is the highest value in the table, 0x7f06010f, sixteen above the one before it.
     */
    public static final int uppar_background = 0x7f06010f;
}
