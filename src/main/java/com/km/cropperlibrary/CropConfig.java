package com.km.cropperlibrary;

import android.util.Pair;

import com.km.cropperlibrary.cropper.CropImageView;

/**
 * Settings holder handed to CropFragment.applyOptions. Defaults are a 1x1 pixel size with 35mm by
 * 45mm labels until the host activity sets the country's size.
 */
final class CropConfig {
    public Pair<Integer, Integer> sizePx;
    public Pair<String, String> sizeLabels;
    public boolean fixAspectRatio, showProgressBar, showCropOverlay, autoZoomEnabled;
    public int maxZoom, widthPx, heightPx;

    public CropImageView.ScaleType scaleType = CropImageView.ScaleType.CENTER_INSIDE;
    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    public CropImageView.TouchMode touchMode = CropImageView.TouchMode.ON_TOUCH;

    CropConfig() {
        sizePx = new Pair<>(1, 1);
        sizeLabels = new Pair<>("35mm", "45mm");
    }
}
