/*
 * Decodes an image in two passes: first only its bounds, then a subsampled decode, followed by an
 * exact fit when subsampling leaves it too large. URIs go through the content resolver and file
 * paths through BitmapFactory, both by way of one decode helper.
 */
package com.km.passportphoto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.km.aicut.utils.ImageLoader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo scaled to fit within a size.
 */
public class BitmapUtils {

    /**
     * Loads from uri, or from path when uri is null; a Uri parsed from a plain path is that file.
     * The result fits within maxWidth x maxHeight, keeping its aspect; mutable asks for a bitmap
     * that can be drawn on. Answers null when the photo can't be read.
     */
    public static Bitmap loadScaledBitmap(Context context, int maxWidth, int maxHeight, boolean mutable, Uri uri, String path) {
        // A URI without a scheme is treated as a file path, so it goes to decodeFile rather than
        // to the content resolver.
        if (uri != null && uri.getScheme() == null) {
            path = uri.getPath();
            uri = null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(context, uri, path, bounds);
        // A bounds-only decode allocates no pixels; a width or height of 0 or less means the
        // source could not be read, and the method answers null.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = mutable;
        // The helper picks a coarse sample size from the bounds and limits, which only gets near
        // the limit, hence the exact resize below.
        options.inSampleSize = ImageLoader.calculateInSampleSize(bounds, maxWidth, maxHeight);
        Bitmap bitmap = decode(context, uri, path, options);
        // The bitmap is resized only while it is still over the limit, so a smaller image is never
        // scaled up.
        if (bitmap != null && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
            bitmap = BitmapScaler.transformBitmap(bitmap, maxWidth, maxHeight, BitmapScaler.ScaleMode.FIT);
        }
        return bitmap;
    }

    private static Bitmap decode(Context context, Uri uri, String path, BitmapFactory.Options options) {
        if (uri == null) {
            return BitmapFactory.decodeFile(path, options);
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
