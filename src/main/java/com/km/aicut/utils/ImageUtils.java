/*
 * Decodes, masks, crops and borders bitmaps, and keeps a small text cache file. decodeScaledBitmap
 * shrinks a file image by a power-of-two sample size and applies its EXIF rotation. applyMask uses
 * highlightImage to turn the mask into a magenta silhouette, then keeps only the background pixels
 * under it. cropTransparentArea gets the bounding box from native code and cuts to it. applyMask,
 * highlightImage and addBorder recycle the bitmaps passed to them, so callers must not touch those
 * arguments afterwards. readCachedText and saveCachedText share one file under
 * StoragePaths.OUTPUT_DIR.
 */
package com.km.aicut.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.util.Log;

import com.km.autobackgroundremover_native.AutoBgRemoverNdkClass;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ImageUtils {
    /**
     * Null is ignored and any Throwable from close is swallowed, so cleanup paths never throw from
     * here.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable th) {
        }
    }

    public static Bitmap decodeScaledBitmap(String path, int reqWidth, int reqHeight) throws FileNotFoundException {
        int rotate;
        File file = new File(path);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass reads only the header into outWidth and outHeight and allocates no
        // pixels; that stream is spent, so a fresh one is opened for the real decode.
        opt.inJustDecodeBounds = true;
        FileInputStream boundsIn = new FileInputStream(file);
        BitmapFactory.decodeStream(boundsIn, null, opt);
        closeQuietly(boundsIn);
        int scale = 1;
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the 90, 180 and 270 degree orientations rotate the image. Mirrored orientations
            // and unreadable EXIF leave it as decoded.
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotate = 90;
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotate = 180;
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotate = 270;
            } else {
                rotate = 0;
            }
        } catch (IOException e) {
            rotate = 0;
        }
        // The smaller requested side becomes the single target, and the loop tests both image
        // halves against it.
        if (reqWidth < reqHeight) {
            reqHeight = reqWidth;
        }
        int imageWidth = opt.outWidth;
        int imageHeight = opt.outHeight;
        // Doubles the sample size while halving both sides still leaves each at or above the
        // target. Example: 4000x3000 with request 1080x1920 gives target 1080; halves 2000x1500
        // pass, so scale is 2; halves 1000x750 fail, so the decode is about 2000x1500.
        while (true) {
            int halfHeight = imageHeight / 2;
            int halfWidth = imageWidth / 2;
            if (halfHeight < reqHeight || halfWidth < reqHeight) {
                break;
            }
            imageHeight /= 2;
            imageWidth /= 2;
            scale *= 2;
        }
        BitmapFactory.Options reOpt = new BitmapFactory.Options();
        reOpt.inSampleSize = scale;
        FileInputStream in = new FileInputStream(file);
        Bitmap srcBitmap = BitmapFactory.decodeStream(in, null, reOpt);
        closeQuietly(in);
        // Without rotation the decoded bitmap is returned as is; otherwise a rotated copy replaces
        // it and the sampled source is recycled.
        if (rotate == 0) {
            return srcBitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap resultBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        srcBitmap.recycle();
        return resultBitmap;
    }

    /**
     * Scans column by column and stops at the first pixel whose ARGB value is not 0, so only an
     * all-zero bitmap returns true.
     */
    public static boolean isTransparent(Bitmap emptyBitmap) {
        for (int i = 0; i < emptyBitmap.getWidth(); i++) {
            for (int j = 0; j < emptyBitmap.getHeight(); j++) {
                if (emptyBitmap.getPixel(i, j) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The result is width x height with the background drawn at the origin; the silhouette is 16
     * px larger than the mask, and anything beyond the canvas is clipped.
     */
    public static Bitmap applyMask(Bitmap background, Bitmap mask, int width, int height) {
        Bitmap bmOverlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Bitmap silhouette = highlightImage(mask);
        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint();
        // DST_IN multiplies the drawn background by the silhouette's alpha, so the silhouette's
        // colour is dropped and only its coverage cuts out the background.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Paint shaderPaint0 = new Paint();
        shaderPaint0.setStyle(Paint.Style.FILL);
        shaderPaint0.setColor(Color.argb(255, 255, 0, 255));
        shaderPaint0.setAlpha(255);
        canvas.drawBitmap(background, 0.0f, 0.0f, null);
        canvas.drawBitmap(silhouette, 0.0f, 0.0f, paint);
        // After this, background and silhouette are recycled, and mask was already recycled inside
        // highlightImage, so only the returned bitmap is usable.
        if (silhouette != null && !silhouette.isRecycled()) {
            silhouette.recycle();
            System.gc();
        }
        if (!(background == null || background.isRecycled())) {
            background.recycle();
            System.gc();
        }
        return bmOverlay;
    }

    /**
     * Builds a silhouette of src's alpha on a canvas 16 px wider and taller than src, filled with
     * opaque magenta where src has alpha. src is recycled, and the elapsed milliseconds are
     * logged.
     */
    public static Bitmap highlightImage(Bitmap src) {
        long start = System.currentTimeMillis();
        Bitmap bmOut = Bitmap.createBitmap(src.getWidth() + 16, src.getHeight() + 16, Bitmap.Config.ARGB_8888);
        Canvas cvsOut = new Canvas(bmOut);
        cvsOut.drawColor(0, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.NORMAL));
        int[] offsetXY = new int[2];
        // With a blur mask filter, extractAlpha returns an alpha-only bitmap that can be larger
        // than src; offsetXY receives where to draw it relative to src's origin.
        Bitmap bmAlpha = src.extractAlpha(paint, offsetXY);
        if (!(src == null || src.isRecycled())) {
            src.recycle();
            System.gc();
        }
        Paint silhouettePaint = new Paint();
        silhouettePaint.setAntiAlias(true);
        silhouettePaint.setColor(Color.argb(255, 255, 0, 255));
        // An alpha-only bitmap is drawn in the paint's colour, which is why the silhouette comes
        // out magenta with the extracted alpha.
        cvsOut.drawBitmap(bmAlpha, offsetXY[0], offsetXY[1], silhouettePaint);
        if (bmAlpha != null && !bmAlpha.isRecycled()) {
            bmAlpha.recycle();
            System.gc();
        }
        cvsOut.drawBitmap(bmOut, 0.0f, 0.0f, silhouettePaint);
        Log.i("highlightImage: ", "" + (System.currentTimeMillis() - start));
        return bmOut;
    }

    public static Bitmap cropTransparentArea(Bitmap srcBitmap) {
        try {
            // Holds 4 bytes for every pixel of the bitmap, because the native call takes the whole
            // image as an int array.
            int[] pixels = new int[(srcBitmap.getWidth() * srcBitmap.getHeight())];
            srcBitmap.getPixels(pixels, 0, srcBitmap.getWidth(), 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
            // bounds come back as {minX, maxX, minY, maxY}
            int[] bounds = AutoBgRemoverNdkClass.CropTransparentArea(pixels, srcBitmap.getWidth(), srcBitmap.getHeight());
            int minX = bounds[0];
            int minY = bounds[2];
            int maxX = bounds[1];
            // Extents are max minus min. Example: bounds {10, 110, 20, 220} gives a 100x200 crop
            // starting at (10, 20).
            int boundBoxWidth = maxX - bounds[0];
            int boundBoxHeight = bounds[3] - bounds[2];
            // A zero or negative extent returns the source unchanged. So does any exception, such
            // as a bounds array shorter than four.
            if (boundBoxWidth > 0 && boundBoxHeight > 0) {
                return Bitmap.createBitmap(srcBitmap, minX, minY, boundBoxWidth, boundBoxHeight);
            }
            return srcBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return srcBitmap;
        }
    }

    /**
     * The canvas grows by borderSize on every side. The stroke is centred on a rectangle inset by
     * half its width, so with borderSize 10 it covers pixels 0 to 10 and bmp is drawn inside it.
     * bmp is recycled.
     */
    public static Bitmap addBorder(Bitmap bmp, int borderSize, int color) {
        Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + (borderSize * 2), bmp.getHeight() + (borderSize * 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpWithBorder);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderSize);
        paint.setAntiAlias(true);
        canvas.drawRect(new Rect(borderSize / 2, borderSize / 2, canvas.getWidth() - (borderSize / 2), canvas.getHeight() - (borderSize / 2)), paint);
        canvas.drawBitmap(bmp, borderSize, borderSize, null);
        bmp.recycle();
        return bmpWithBorder;
    }

    /**
     * Joins every line of the cache file with the line breaks dropped. Returns an empty string
     * when the file is absent and null on a read error, so callers face three outcomes.
     */
    public static String readCachedText() {
        File prefFile = new File(StoragePaths.OUTPUT_DIR, "a.txt");
        try {
            String retStr = "";
            if (prefFile.exists()) {
                DataInputStream inputStream = new DataInputStream(new FileInputStream(prefFile));
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    retStr = retStr + readLine;
                }
                inputStream.close();
            }
            return retStr;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the output directory if needed, then overwrites the file with the string's bytes in
     * the default charset. Write failures are only printed, and toCache must not be null.
     */
    public static void saveCachedText(String toCache) {
        File outDir = new File(StoragePaths.OUTPUT_DIR);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        File outFile = new File(outDir, "a.txt");
        try {
            FileOutputStream fos = new FileOutputStream(outFile);
            fos.write(toCache.toString().getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
