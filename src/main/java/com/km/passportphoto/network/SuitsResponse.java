/*
 * Holds a parsed suit list, a base string plus its SuitImage array, serializable so the whole
 * result can be saved.
 */
package com.km.passportphoto.network;

import java.io.Serializable;

public class SuitsResponse implements Serializable{
    private String base;
    private SuitImage[] images;

    public String getBase() {
        return base;
    }

    public SuitImage[] getImages() {
        return images;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setImages(SuitImage[] images) {
        this.images = images;
    }

    @Override
    public String toString() {
        // Arrays print their identity hash, not their entries.
        return "ClassPojo [images = " + images + ", base = " + base + "]";
    }
}
