/*
 * Reads and writes three app settings, all stored in one private SharedPreferences file named by
 * the app_name string resource. These are a colorize option index, a launch counter and an
 * image-provider flag. Each getter returns its default (0 or false) when the key was never
 * written. The setters use commit, which writes synchronously before returning.
 */
package com.km.aicut.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.km.aicut.R;

public class Prefs {
    private static String LAUNCH_COUNT_KEY = "number_of_time_aiscreen_launch";

    public static int getColorizeOption(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        return myPrefs.getInt("EXTRA_COLORIZE_OPTION_INDEX", 0);
    }

    public static int getLaunchCount(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        int launchCount = myPrefs.getInt(LAUNCH_COUNT_KEY, 0);
        return launchCount;
    }

    public static Boolean getImageProvider(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        return myPrefs.getBoolean("image_provider", false);
    }

    public static void setLaunchCount(Context context, int count) {
        SharedPreferences myPrefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        myPrefs.edit().putInt(LAUNCH_COUNT_KEY, count).commit();
    }

    /**
     * ImageLoader sets this flag to true when reading a URI from a particular provider fails;
     * nothing shown here sets it back to false.
     */
    public static void setImageProvider(Context context, boolean imageProvider) {
        SharedPreferences myPrefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean("image_provider", imageProvider);
        editor.commit();
    }
}
