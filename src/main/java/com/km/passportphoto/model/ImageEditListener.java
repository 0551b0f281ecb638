/*
 * Declares one no-argument callback, onViewResized, for implementers to handle.
 */
package com.km.passportphoto.model;

public interface ImageEditListener {
    void onViewResized();
}
