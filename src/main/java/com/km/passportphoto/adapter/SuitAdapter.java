package com.km.passportphoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.km.passportphoto.R;
import com.km.passportphoto.network.SuitImage;
import com.km.passportphoto.views.ImageSlider;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row of suit thumbnails loaded from the base URL followed by each item's icon; the picked one is
 * highlighted. With the gallery slot on, position 0 is a gallery entry instead of a suit.
 */
public class SuitAdapter extends RecyclerView.Adapter<SuitAdapter.ViewHolder> {

    private final Context context;
    private final SuitImage[] items;
    private final boolean gallerySlot;
    private final String baseUrl;
    private int selectedPosition = -1;
    private OnSuitSelectedListener listener;

    public SuitAdapter(Context context, SuitImage[] items, boolean gallerySlot, String baseUrl) {
        this.context = context;
        this.items = items;
        this.gallerySlot = gallerySlot;
        this.baseUrl = baseUrl;
    }

    public void setOnSuitSelectedListener(OnSuitSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(BackgroundAdapter.thumbnail(context));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (gallerySlot && position == 0) {
            holder.slider.setImageResource(R.drawable.ic_gallery);
        } else {
            ImageLoader.getInstance().displayImage(baseUrl + items[position].getIcon(), holder.slider);
        }
        holder.slider.setHilighted(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public interface OnSuitSelectedListener {
        void onItemSelected(int pos, int previousSelected);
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
            int previous = selectedPosition;
            selectedPosition = position;
            if (previous >= 0) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(position);
            if (listener != null) {
                listener.onItemSelected(position, previous);
            }
        }
    }
}
