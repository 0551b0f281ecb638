/*
 * Builds a single ColorMatrixColorFilter from three slider values by combining a saturation matrix
 * with a scale-and-offset levels matrix.
 */
package com.km.passportphoto.utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for the adjust screen's sliders.
 */
public class ColorFilters {

    /**
     * Each value runs from -100 to 100 with 0 leaving the image as it is. Saturation scales the
     * colour away from grey (0 to 2 times), contrast stretches around mid grey (0 to 2 times) and
     * brightness then adds up to 128 to each channel, or takes it away.
     */
    public static ColorFilter createFilter(int brightness, int contrast, int saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation((100 + saturation) / 100f);

        float scale = (100 + contrast) / 100f;
        // The offset keeps mid grey fixed under contrast: contrast 50 gives scale 1.5 and offset
        // -63.75, so 127.5 maps back to 127.5. Brightness 100 then adds 128.
        float offset = 127.5f * (1 - scale) + brightness * 1.28f;
        ColorMatrix levels = new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0});
        // postConcat applies the levels after the saturation change.
        matrix.postConcat(levels);
        return new ColorMatrixColorFilter(matrix);
    }
}
