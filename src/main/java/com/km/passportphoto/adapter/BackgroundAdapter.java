/*
 * Supplies drawable shades to the shared thumbnail row in ThumbnailAdapter and passes taps on to
 * an optional listener. The base class handles the gallery slot, the highlight and the click
 * bookkeeping. This class only binds a resource id to each position and relays the pick.
 */
package com.km.passportphoto.adapter;

import android.content.Context;

import com.km.passportphoto.views.ImageSlider;

/**
 * Row of background shades shown as square thumbnails; the picked one is highlighted. With the
 * gallery slot on, position 0 is the "own image from the gallery" entry instead of a shade.
 */
public class BackgroundAdapter extends ThumbnailAdapter {

    private final int[] shades;
    private OnItemSelectedListener listener;

    public BackgroundAdapter(Context context, int[] shades, boolean gallerySlot) {
        super(context, gallerySlot);
        this.shades = shades;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    void bindThumbnail(ImageSlider slider, int position) {
        slider.setImageResource(shades[position]);
    }

    @Override
    void onPicked(int position, int previousSelected) {
        // With no listener set, a tap still moves the highlight but nothing else hears of it.
        if (listener != null) {
            listener.onItemSelected(position, previousSelected);
        }
    }

    @Override
    public int getItemCount() {
        // The whole array is counted, and positions map to indices one to one, so with the gallery
        // slot on shades[0] is never drawn.
        return shades.length;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int pos, int previousSelected);
    }
}
