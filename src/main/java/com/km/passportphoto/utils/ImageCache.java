/*
 * Keeps one lazily created instance that holds a map from string keys to bitmaps; callers put, get
 * and clear entries by key, and a key never stored gives null.
 */
package com.km.passportphoto.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Process-wide bitmaps kept by key while the adjust screen is open.
 */
public class ImageCache {
    public static final String KEY_ORIGINAL = "original";
    public static final String KEY_USER_BACKGROUND = "user_background";

    private static ImageCache instance;
    private final HashMap<String, Bitmap> bitmaps = new HashMap<>();

    /**
     * Only the creation of the instance is synchronized; get, put and clear below are plain
     * HashMap calls.
     */
    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        return bitmaps.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }

    public void clear() {
        bitmaps.clear();
    }
}
