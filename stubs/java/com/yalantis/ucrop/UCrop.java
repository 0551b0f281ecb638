package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the uCrop straighten/crop library (com.yalantis:ucrop), with only the members the
 * app calls: the served builds use the old support library and take no rotation. The request is
 * an Intent to UCropActivity, which writes the source image turned by the rotation to the
 * destination and returns the destination Uri.
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Intent cropIntent = new Intent();
    private final Bundle cropOptionsBundle = new Bundle();

    private UCrop(Uri source, Uri destination) {
        cropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        cropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        cropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    /** Starts UCropActivity; its result comes back under request code 69. */
    public void start(Activity activity) {
        cropIntent.setClass(activity, UCropActivity.class);
        cropIntent.putExtras(cropOptionsBundle);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    /** The Uri of the written image in a RESULT_OK intent. */
    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {
        static final String EXTRA_BACKGROUND_COLOR = "com.yalantis.ucrop.BackgroundColor";
        static final String EXTRA_BAR_COLOR = "com.yalantis.ucrop.BarColor";
        static final String EXTRA_STATUS_BAR_COLOR = "com.yalantis.ucrop.StatusBarColor";
        static final String EXTRA_WIDGET_COLOR = "com.yalantis.ucrop.WidgetColor";
        static final String EXTRA_BAR_WIDGET_COLOR = "com.yalantis.ucrop.BarWidgetColor";
        static final String EXTRA_ROTATION = "com.yalantis.ucrop.Rotation";

        private final Bundle optionBundle = new Bundle();

        Bundle getOptionBundle() {
            return optionBundle;
        }

        /** Fills the area the rotated image leaves uncovered. */
        public void setBackgroundColor(int color) {
            optionBundle.putInt(EXTRA_BACKGROUND_COLOR, color);
        }

        public void setToolbarColor(int color) {
            optionBundle.putInt(EXTRA_BAR_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            optionBundle.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }

        public void setActiveWidgetColor(int color) {
            optionBundle.putInt(EXTRA_WIDGET_COLOR, color);
        }

        public void setToolbarWidgetColor(int color) {
            optionBundle.putInt(EXTRA_BAR_WIDGET_COLOR, color);
        }

        /** Rotation in degrees, clockwise, applied to the image before it is written. */
        public void setRotation(float degrees) {
            optionBundle.putFloat(EXTRA_ROTATION, degrees);
        }
    }
}
