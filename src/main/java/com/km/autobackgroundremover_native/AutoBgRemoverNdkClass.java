/*
 * Finds the bounding box of the non-transparent pixels in an ARGB pixel array by scanning every
 * pixel row by row.
 */
package com.km.autobackgroundremover_native;

/**
 * Pixel helpers for background removal.
 */
public class AutoBgRemoverNdkClass {

    /**
     * Bounds of the pixels whose alpha is not zero, as {minX, maxX, minY, maxY} with the max
     * values one past the last such column and row, so maxX - minX is the content width. A fully
     * transparent image gives {0, 0, 0, 0}.
     */
    public static int[] CropTransparentArea(int[] pixels, int width, int height) {
        // Starts from impossible extremes so the first visible pixel sets all four; maxX still
        // below zero after the scan means none was found.
        int minX = width, maxX = -1, minY = height, maxY = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // >>> 24 isolates the alpha byte as 0..255, and pixels must hold width * height
                // entries. Example: width 4 with one visible pixel at (1, 2) gives {1, 2, 2, 3}.
                if ((pixels[y * width + x] >>> 24) != 0) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) {
            return new int[]{0, 0, 0, 0};
        }
        return new int[]{minX, maxX + 1, minY, maxY + 1};
    }
}
