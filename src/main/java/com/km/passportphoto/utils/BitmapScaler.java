/*
 * Works out the rectangles for drawing a source bitmap at a target size, then draws it. CROP cuts
 * a centred part of the source that matches the target's aspect ratio and fills the whole target.
 * FIT keeps the whole source and shrinks the output so it fits inside the target. transformBitmap
 * uses getCropRect for the source rectangle and getFitRect for the destination.
 */
package com.km.passportphoto.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapScaler {

    public enum ScaleMode {
        CROP,
        FIT,
    }

    /**
     * Example: a 400x200 source (ratio 2) in FIT mode with a 300x300 target (ratio 1) gives
     * Rect(0,0,300,150). In CROP mode the whole target is returned.
     */
    public static Rect getFitRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode mode) {
        if (mode == ScaleMode.FIT) {
            float srcRatio = (float) srcWidth / (float) srcHeight;
            float dstRatio = (float) dstWidth / (float) dstHeight;
            if (srcRatio > dstRatio) {
                return new Rect(0, 0, dstWidth, (int) (dstWidth / srcRatio));
            } else {
                return new Rect(0, 0, (int) (dstHeight * srcRatio), dstHeight);
            }
        }
        return new Rect(0, 0, dstWidth, dstHeight);
    }

    /**
     * Example: a 400x200 source in CROP mode with a 300x300 target gives cropWidth 200 and dx 100,
     * so Rect(100,0,300,200). In FIT mode the whole source is returned.
     */
    public static Rect getCropRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode mode) {
        if (mode == ScaleMode.CROP) {
            float srcRatio = (float) srcWidth / (float) srcHeight;
            float dstRatio = (float) dstWidth / (float) dstHeight;

            if (srcRatio > dstRatio) {
                int cropWidth = (int) (srcHeight * dstRatio);
                int dx = (srcWidth - cropWidth) / 2;
                return new Rect(dx, 0, cropWidth + dx, srcHeight);
            } else {
                int cropHeight = (int) (srcWidth / dstRatio);
                int dy = (srcHeight - cropHeight) / 2;
                return new Rect(0, dy, srcWidth, cropHeight + dy);
            }
        }
        return new Rect(0, 0, srcWidth, srcHeight);
    }

    public static Bitmap transformBitmap(Bitmap sourceBitmap, int width, int height, ScaleMode mode) {
        int sw = sourceBitmap.getWidth();
        int sh = sourceBitmap.getHeight();

        Rect src = getCropRect(sw, sh, width, height, mode);
        Rect dst = getFitRect(sw, sh, width, height, mode);

        // The output takes the destination rectangle's size, so in FIT mode it can be smaller than
        // the requested width or height.
        Bitmap bitmap = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(sourceBitmap, src, dst, paint);


        // The source is recycled here, so callers must not draw or read it after this call.
        sourceBitmap.recycle();

        return bitmap;
    }
}
