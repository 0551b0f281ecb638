/*
 * Holds one suit entry from the JSON list: icon and image strings, each null when its key was
 * absent.
 */
package com.km.passportphoto.network;

import java.io.Serializable;

/**
 * Serializable because SuitsResponse, which holds an array of these, is serialized whole.
 */
public class SuitImage implements Serializable {
    private String icon;
    private String image;

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "ClassPojo [image = " + image + ", icon = " + icon + "]";
    }
}
