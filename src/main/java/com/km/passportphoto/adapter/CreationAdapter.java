/*
 * Turns a list of files into square grid cells that are built in code rather than inflated, and
 * reports taps by adapter position. Each cell is a third of the grid's width. Images load
 * asynchronously into the cells through the shared image loader singleton.
 */
package com.km.passportphoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * Grid of square thumbnails of saved photo files, loaded through the app's image loader.
 */
public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.ViewHolder> {

    private final Context context;
    private final List<File> files;
    private final OnCreationClickListener listener;

    public CreationAdapter(Context context, List<File> files, OnCreationClickListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cell is a third of the parent's width, one per column; before the parent is
        // measured, the screen width is used instead. With 1080 px that gives 360 px cells.
        int size = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() / 3 : context.getResources().getDisplayMetrics().widthPixels / 3;
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The padding is a 24th of the cell, 15 px at 360 px, and leaves a gap between
        // neighbouring cells.
        int padding = size / 24;
        imageView.setPadding(padding, padding, padding, padding);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The loader takes URIs, so a local path needs the file scheme prefix.
        ImageLoader.getInstance().displayImage("file://" + files.get(position).getAbsolutePath(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public interface OnCreationClickListener {
        void onCreationClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION occurs when a tap lands while the item is being removed or the data is
            // changing; such taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                listener.onCreationClick(position);
            }
        }
    }
}
