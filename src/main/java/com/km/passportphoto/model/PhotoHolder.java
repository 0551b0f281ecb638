/*
 * Keeps one Bitmap in a static field shared across the whole process.
 */
package com.km.passportphoto.model;

import android.graphics.Bitmap;

public class PhotoHolder {
    public static Bitmap photo;
}
