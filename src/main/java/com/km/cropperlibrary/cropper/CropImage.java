/*
 * Static helpers for the crop flow: launching the system image picker, reading the picked Uri from
 * the returned intent, checking whether storage permission is needed to open it, and unpacking a
 * crop screen's result into an ActivityResult.
 */
package com.km.cropperlibrary.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.InputStream;

/**
 * Helpers around picking the photo to crop and reading a crop result.
 */
public final class CropImage {

    /** The request code onActivityResult expects for a picked image. */
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;

    /** Extra holding the Exception of a failed crop. */
    private static final String CROP_IMAGE_EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    /**
     * Private, so this class of static helpers is never instantiated.
     */
    private CropImage() {
    }

    /** Opens the system picker for an image; the answer comes back under request code 200. */
    public static void startPickImageActivity(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Wrapping the intent in a chooser makes the user pick an app each time; the chooser has
        // no title.
        activity.startActivityForResult(Intent.createChooser(intent, null), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /** The Uri of the image the picker returned, or null when it returned none. */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        return data != null ? data.getData() : null;
    }

    /**
     * True when the app lacks READ_EXTERNAL_STORAGE and the Uri can't be opened without it.
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        // Before Android M there are no runtime permission checks, so the answer is false. The &&
        // chain only tries canOpen when the permission is missing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && !canOpen(context, uri);
    }

    private static boolean canOpen(Context context, Uri uri) {
        // try-with-resources closes the probe stream. Any failure to open, or a null stream,
        // counts as unreadable.
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            return stream != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** The result a crop screen returned: the cropped image's Uri, or the error. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return new ActivityResult(null, new IllegalStateException("No crop result"));
        }
        // A missing error extra gives a null error, and a missing data Uri a null uri, so callers
        // must check both.
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(CROP_IMAGE_EXTRA_ERROR));
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
