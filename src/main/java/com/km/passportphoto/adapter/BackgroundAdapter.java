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
 * Row of background shades shown as square thumbnails; the picked one is highlighted. With the
 * gallery slot on, position 0 is the "own image from the gallery" entry instead of a shade.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {

    private final Context context;
    private final int[] shades;
    private final boolean gallerySlot;
    private int selectedPosition = -1;
    private OnItemSelectedListener listener;

    public BackgroundAdapter(Context context, int[] shades, boolean gallerySlot) {
        this.context = context;
        this.shades = shades;
        this.gallerySlot = gallerySlot;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        if (previous >= 0) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(thumbnail(context));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (gallerySlot && position == 0) {
            holder.slider.setImageResource(R.drawable.ic_gallery);
        } else {
            holder.slider.setImageResource(shades[position]);
        }
        holder.slider.setHilighted(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return shades.length;
    }

    /** A square thumbnail of the rows' height. */
    static ImageSlider thumbnail(Context context) {
        ImageSlider slider = new ImageSlider(context);
        int size = context.getResources().getDimensionPixelSize(R.dimen.adjust_thumbnail_size);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 10, size / 10, size / 10, size / 10);
        slider.setLayoutParams(params);
        slider.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return slider;
    }

    public interface OnItemSelectedListener {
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
            setSelectedPosition(position);
            if (listener != null) {
                listener.onItemSelected(position, previous);
            }
        }
    }
}
