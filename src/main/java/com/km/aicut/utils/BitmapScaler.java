package com.km.aicut.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapScaler {

    /**
     * CROP fills the whole destination and cuts off the excess; FIT keeps the whole image
     * inside the destination.
     */
    public enum ScaleMode {
        CROP, FIT
    }

    /**
     * Helper method to get the destination rectangle
     *
     * @param actualWidth          Source image width
     * @param actualHeight         Source image height
     * @param destinationWidth     Destination image width
     * @param destinationHeight    Destination image height
     * @param scaleMode            Scale mode - fit or crop
     * @return                     Destination rectangle
     */
    public static Rect fitRect(int actualWidth, int actualHeight, int destinationWidth, int destinationHeight, BitmapScaler.ScaleMode scaleMode)
    {
        // FIT keeps the source aspect inside the box, anchored at the top-left corner. Example:
        // 400x200 into 300x300 has aspect 2 > 1, giving height 300/2 = 150 and Rect(0, 0, 300,
        // 150). Other modes use the whole box.
        if(scaleMode == BitmapScaler.ScaleMode.FIT)
        {
            float aspect = actualWidth/(float)actualHeight;

            if(aspect > destinationWidth/(float)destinationHeight)
            {
                // horizontal image
                int imgHeight = (int)(destinationWidth / aspect);

                return new Rect(0, 0, destinationWidth, imgHeight);
            }
            else
            {
                // vertical image
                int imgWidth = (int)(destinationHeight * aspect);

                return new Rect(0, 0, imgWidth, destinationHeight);
            }
        }
        else
        {
            // full-area scale mode
            return new Rect(0, 0, destinationWidth, destinationHeight);
        }
    }

    /**
     * Returns the region of the source image to draw
     *
     * @param actualWidth          Source image width
     * @param actualHeight         Source image height
     * @param destinationWidth     Destination image width
     * @param destinationHeight    Destination image height
     * @param scaleMode            Scale mode - fit or crop
     * @return                     Source rectangle
     */
    public static Rect cropRect(int actualWidth, int actualHeight, int destinationWidth, int destinationHeight, BitmapScaler.ScaleMode scaleMode)
    {
        // CROP takes a centred source region with the target aspect. Example: 400x200 for
        // 300x300 keeps width 200*1 = 200 with 200 px of excess, giving Rect(100, 0, 300,
        // 200). Other modes use the whole source.
        if(scaleMode == BitmapScaler.ScaleMode.CROP)
        {
            int imgHeight = actualHeight;
            int imgWidth = actualWidth;
            float aspect = imgWidth/(float)imgHeight;
            float targetAspect = destinationWidth/(float)destinationHeight;

            if(aspect > targetAspect)
            {
                // horizontal image
                imgWidth = (int)(imgHeight * targetAspect);

                int excessWidth = actualWidth - imgWidth;
                return new Rect(excessWidth / 2, 0, excessWidth  / 2 + imgWidth, imgHeight);
            }
            else
            {
                // vertical image
                imgHeight = (int)(imgWidth / targetAspect);

                int excessHeight = actualHeight - imgHeight;
                return new Rect(0, excessHeight / 2, imgWidth, excessHeight / 2 + imgHeight);
            }
        }
        else
        {
            // full image
            return new Rect(0, 0, actualWidth, actualHeight);
        }
    }

    /**
     * Scale and crop a bitmap
     *
     * @param src                  Source bitmap
     * @param destinationWidth     Destination image width
     * @param destinationHeight    Destination image height
     * @param scaleMode            Scale mode - fit or crop
     * @return                     Scaled bitmap
     */
    public static Bitmap scaleBitmap(Bitmap src, int destinationWidth, int destinationHeight, BitmapScaler.ScaleMode scaleMode)
    {
        // In FIT the output bitmap takes the fitted size, so one side can be smaller than
        // requested (400x200 into 300x300 gives 300x150). In CROP it is always the full
        // destination size. src is not recycled here.
        Rect srcRect = BitmapScaler.cropRect(src.getWidth(), src.getHeight(), destinationWidth, destinationHeight, scaleMode);
        Rect dstRect = BitmapScaler.fitRect(src.getWidth(), src.getHeight(), destinationWidth, destinationHeight, scaleMode);
        Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        // The filter flag smooths the scaled pixels instead of using nearest-neighbour
        // sampling.
        canvas.drawBitmap(src, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

}
