/*
 * Fills the thumbnail row of ThumbnailAdapter with remote suit icons and relays picks to an
 * optional listener. Selection, highlighting and the gallery slot are all handled by the base
 * class.
 */
package com.km.passportphoto.adapter;

import android.content.Context;

import com.km.passportphoto.network.SuitImage;
import com.km.passportphoto.views.ImageSlider;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row of suit thumbnails loaded from the base URL followed by each item's icon; the picked one is
 * highlighted. With the gallery slot on, position 0 is a gallery entry instead of a suit.
 */
public class SuitAdapter extends ThumbnailAdapter {

    private final SuitImage[] items;
    /**
     * The prefix is joined to each icon by plain concatenation, so any separating slash must
     * already be part of one of them.
     */
    private final String baseUrl;
    private OnSuitSelectedListener listener;

    public SuitAdapter(Context context, SuitImage[] items, boolean gallerySlot, String baseUrl) {
        super(context, gallerySlot);
        this.items = items;
        this.baseUrl = baseUrl;
    }

    public void setOnSuitSelectedListener(OnSuitSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    void bindThumbnail(ImageSlider slider, int position) {
        // The shared loader fills the slider asynchronously; with the gallery slot on, items[0] is
        // never requested.
        ImageLoader.getInstance().displayImage(baseUrl + items[position].getIcon(), slider);
    }

    @Override
    void onPicked(int position, int previousSelected) {
        if (listener != null) {
            listener.onItemSelected(position, previousSelected);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the gallery slot position, so items needs one entry for every visible
        // thumbnail.
        return items.length;
    }

    public interface OnSuitSelectedListener {
        void onItemSelected(int pos, int previousSelected);
    }
}
