/*
 * Lists the crop screen variants; the constants carry no data, only identity.
 */
package com.km.cropperlibrary;

/**
 * The crop screens CropFragment can show; each picks its fragment layout in onCreateView.
 */
public enum CropPreset {
    RECT,
    CUSTOM,
    CIRCULAR,
    CUSTOMIZED_OVERLAY,
    MIN_MAX_OVERRIDE,
    SCALE_CENTER_INSIDE
}
