/*
 * A single callback that a host such as CropperLibMainActivity implements to handle a crop
 * request.
 */
package com.km.cropperlibrary;

public interface CropListener {
    void onCropRequested();
}
