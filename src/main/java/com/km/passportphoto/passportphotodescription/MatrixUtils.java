/*
 * Computes the axis-aligned extent of four corners, taking the span from the smallest to the
 * largest coordinate, so a rotated or skewed rectangle gives its bounding width and height.
 */
package com.km.passportphoto.passportphotodescription;

/**
 * Sizes of a rectangle given as its four mapped corners, x,y pairs in eight values.
 */
public class MatrixUtils {

    public static float getMappedWidth(float[] corners) {
        // Even indices hold x values; for example, corners 0,0 10,0 10,5 0,5 give a width of 10.
        return Math.max(Math.max(corners[0], corners[2]), Math.max(corners[4], corners[6]))
                - Math.min(Math.min(corners[0], corners[2]), Math.min(corners[4], corners[6]));
    }

    public static float getMappedHeight(float[] corners) {
        return Math.max(Math.max(corners[1], corners[3]), Math.max(corners[5], corners[7]))
                - Math.min(Math.min(corners[1], corners[3]), Math.min(corners[5], corners[7]));
    }
}
