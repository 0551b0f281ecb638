/*
 * Robolectric tests for two pieces of image code. One is the colour filter built from brightness,
 * contrast and saturation. The other is the scan that finds the bounds of a bitmap's visible
 * pixels, used both on a raw pixel array and through the bitmap crop helper.
 */
package com.km.passportphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.km.aicut.utils.ImageUtils;
import com.km.autobackgroundremover_native.AutoBgRemoverNdkClass;
import com.km.passportphoto.utils.ColorFilters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoAdjustRulesTest {
    private static final int PHOTO = Color.rgb(160, 120, 100);

    /**
     * Draws a one-pixel bitmap of the photo colour through the filter, so each assert sees the
     * filter's effect on 160, 120, 100 alone.
     */
    private static int filtered(int brightness, int contrast, int saturation) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(ColorFilters.createFilter(brightness, contrast, saturation));
        Bitmap source = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        source.eraseColor(PHOTO);
        new Canvas(bitmap).drawBitmap(source, 0, 0, paint);
        return bitmap.getPixel(0, 0);
    }

    @Test
    public void colorFiltersAreNeutralAtZeroAndReachTheirEnds() {
        assertEquals(PHOTO, filtered(0, 0, 0));
        // With all three at zero the colour is unchanged; contrast -100 collapses every channel to
        // mid grey 128.
        assertEquals(Color.rgb(128, 128, 128), filtered(0, -100, 0));
        int grey = filtered(0, 0, -100);
        assertEquals(Color.red(grey), Color.blue(grey), 1);
        assertEquals(Color.rgb(255, 248, 228), filtered(100, 0, 0));
        assertEquals(Color.rgb(32, 0, 0), filtered(-100, 0, 0));
        assertNotEquals(PHOTO, filtered(0, 0, 100));
    }

    @Test
    public void cropTransparentAreaBoundsTheVisiblePixels() {
        int[] pixels = new int[6 * 5];
        pixels[1 * 6 + 2] = Color.RED;
        pixels[3 * 6 + 4] = Color.argb(1, 0, 0, 0);
        // Colour bits with zero alpha are still transparent.
        pixels[4 * 6 + 5] = 0x00FFFFFF;
        // Bounds come back as left, right, top, bottom, with right and bottom exclusive. Pixels at
        // x 2 and 4 and y 1 and 3 give {2, 5, 1, 4}, and even alpha 1 counts as visible.
        assertArrayEquals(new int[]{2, 5, 1, 4}, AutoBgRemoverNdkClass.CropTransparentArea(pixels, 6, 5));
        assertArrayEquals(new int[]{0, 0, 0, 0}, AutoBgRemoverNdkClass.CropTransparentArea(new int[4], 2, 2));

        Bitmap bitmap = Bitmap.createBitmap(6, 5, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 6, 0, 0, 6, 5);
        // The crop keeps those 3 x 3 bounds (5 - 2 by 4 - 1), putting the red pixel at its origin.
        // When nothing is visible, the same bitmap object comes back.
        Bitmap cropped = ImageUtils.cropTransparentArea(bitmap);
        assertEquals(3, cropped.getWidth());
        assertEquals(3, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        Bitmap empty = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertSame(empty, ImageUtils.cropTransparentArea(empty));
    }
}
