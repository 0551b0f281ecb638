/*
 * Base class for thumbnail rows. It builds square ImageSlider cells in code, draws either the
 * gallery icon or a subclass thumbnail, and keeps one selected position. A tap moves the selection
 * and refreshes the old and new cells before calling onPicked, so subclasses and their listeners
 * see the highlight already moved.
 */
package com.km.passportphoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.km.passportphoto.R;
import com.km.passportphoto.views.ImageSlider;

/**
 * Row of square thumbnails of the rows' height; the picked one is highlighted. With the gallery
 * slot on, position 0 is the "own image from the gallery" entry.
 */
public abstract class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ViewHolder> {

    private final Context context;
    private final boolean gallerySlot;
    /**
     * -1 means nothing is picked; at most one position is highlighted at a time.
     */
    private int selectedPosition = -1;

    ThumbnailAdapter(Context context, boolean gallerySlot) {
        this.context = context;
        this.gallerySlot = gallerySlot;
    }

    public void setSelectedPosition(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        // The old cell is redrawn only if one was picked, so -1 never reaches notifyItemChanged.
        if (previous >= 0) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
    }

    /** Shows the entry at position in slider; the gallery slot is not passed here. */
    abstract void bindThumbnail(ImageSlider slider, int position);

    /** A tap picked position; previousSelected is the one picked before it, or -1. */
    abstract void onPicked(int position, int previousSelected);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageSlider slider = new ImageSlider(context);
        int size = context.getResources().getDimensionPixelSize(R.dimen.adjust_thumbnail_size);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // The margins are a tenth of the size on each side, for example 8 px around an 80 px
        // thumbnail.
        params.setMargins(size / 10, size / 10, size / 10, size / 10);
        slider.setLayoutParams(params);
        slider.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(slider);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (gallerySlot && position == 0) {
            holder.slider.setImageResource(R.drawable.ic_gallery);
        } else {
            bindThumbnail(holder.slider, position);
        }
        // The highlight is set on every bind, since a recycled cell would otherwise keep the
        // highlight of the item it showed before.
        holder.slider.setHighlighted(position == selectedPosition);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageSlider slider;

        ViewHolder(ImageSlider slider) {
            super(slider);
            this.slider = slider;
            slider.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // previous is read before setSelectedPosition overwrites the field, so onPicked
            // receives the earlier pick, or -1 on the first tap.
            int previous = selectedPosition;
            setSelectedPosition(position);
            onPicked(position, previous);
        }
    }
}
