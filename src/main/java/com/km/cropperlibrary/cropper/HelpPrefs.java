/*
 * Writes the help flag into its own private preferences file; apply updates the in-memory value at
 * once and saves to disk in the background, so the caller never waits.
 */
package com.km.cropperlibrary.cropper;

import android.content.Context;

/**
 * Remembers whether the cropper's help overlay is still to be shown.
 */
public class HelpPrefs {
    private static final String PREFS = "cropper_help";
    private static final String KEY_SHOW_HELP = "show_help";

    public static void setShowHelp(Context context, boolean show) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOW_HELP, show).apply();
    }
}
