/*
 * Static final int literals are compile-time constants, so Java copies their values into every
 * class that reads them, and code using an id must be recompiled after a value changes.
 */
package com.km.cropperlibrary;

/**
 * Each constant is a literal int layout id, like the other tables. The values stay correct only
 * while the layouts they name keep these numbers.
 */
public final class LayoutResources {
    public static final int cropper_activity = 2130837540;
    public static final int fragment_main_customized = 2130837557;
    public static final int fragment_main_min_max = 2130837558;
    public static final int fragment_main_oval = 2130837559;
    public static final int fragment_main_rect = 2130837560;
    public static final int fragment_main_scale_center = 2130837561;
    public static final int process_progress_dialog = 2130837601;
}
