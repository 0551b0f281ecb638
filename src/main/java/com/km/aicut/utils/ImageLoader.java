/*
 * Loads an image from a content URI as a bitmap that is downsampled and rotated upright, and
 * supplies the sample-size rule it uses. loadBitmap copies the stream to one cache file, reads the
 * size from that copy, and picks a sample factor with calculateInSampleSize. It then opens the URI
 * a second time and decodes it. Finally it hands the result to fixOrientation, which reads the
 * EXIF orientation from the same cache file. Access failures on URIs that contain a fixed provider
 * marker set the image-provider flag in Prefs.
 */
package com.km.aicut.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageLoader {
    /**
     * Bases the factor on the shorter side: a landscape source divides its height by reqHeight,
     * and a portrait one divides its width by reqWidth. The loop then raises the factor until the
     * decoded pixel count is at most twice the requested area. For example, 4000x3000 with
     * 1000x1000 requested gives round(3000/1000)=3, and 12M/9 ≈ 1.33M is within the 2M cap, so the
     * result is 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
            float totalPixels = width * height;
            float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // A rounded factor of 0 (for example 1200x400 against 1000x1000 gives round(0.4)=0)
            // divides by zero and yields infinity, so this loop also lifts it to at least 1.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns null for a null uri or context, a missing file, a refused access, a null stream or
     * OutOfMemoryError.
     * Every call overwrites the same cache file name.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        if (uri == null || context == null) {
            return null;
        }
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            // This first stream is read to its end by the copy loop, so the decode below must open
            // a fresh one.
            inputStream = context.getContentResolver().openInputStream(uri);
            File tempFile = new File(context.getCacheDir(), "tempfile.tmp");
            OutputStream output = new FileOutputStream(tempFile);
            byte[] buffer = new byte[1024];
            // copy the image to a cache file so its EXIF data can be read from a path
            try {
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                // The temp copy exists because ExifInterface is built here from a file path.
                ExifInterface exif = new ExifInterface(tempFile.getAbsolutePath());
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (SecurityException se) {
                se.printStackTrace();
                if (uri.toString().contains("com.google.android.apps.photos")) {
                    Prefs.setImageProvider(context, true);
                }
            } catch (IOException e) {
                Log.e("path", e.toString());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                if (uri.toString().contains("com.google.android.apps.photos")) {
                    Prefs.setImageProvider(context, true);
                }
                return null;
            } finally {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Read the image bounds from the cached copy
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, BitmapFactory returns null and only fills
            // outWidth/outHeight, so bitmap stays null at this point.
            bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);

            // Decode bitmap with inSampleSize set
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // Calculate inSampleSize
            if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
                decodeOptions.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            }

            ImageUtils.closeQuietly(inputStream);
            inputStream = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
            // Decoding from the stream keeps no EXIF data, so the orientation is taken from the
            // cached copy written above.
            bitmap = fixOrientation(bitmap, tempFile.getAbsolutePath());

            return bitmap;

        } catch (FileNotFoundException e) {
            // nothing to load
        } catch (SecurityException se) {
            se.printStackTrace();
            if (uri.toString().contains("com.google.android.apps.photos")) {
                Prefs.setImageProvider(context, true);
            }
        } catch (OutOfMemoryError e) {
            // bitmap can hold the decoded image when the error comes from the rotation copy in
            // fixOrientation, so that image is recycled here.
            if (bitmap != null) {
                bitmap.recycle();
            }
            System.gc();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Only the three plain rotation tags (90, 180, 270) change the image; flipped, transposed or
     * missing tags return the input unchanged.
     */
    public static Bitmap fixOrientation(Bitmap bitmap, String path) {
        Matrix matrix = new Matrix();
        try {
            float rotate = 0;
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotate = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotate = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotate = 270;
            }
            if (rotate != 0) {
                matrix.postRotate(rotate);
                // The rotated copy is filtered, and the source bitmap is recycled, so callers must
                // use only the returned bitmap after a rotation.
                Bitmap tempBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                return tempBmp;
            } else {
                return bitmap;
            }
        } catch (Exception ignored) {
        }
        return bitmap;
    }
}
