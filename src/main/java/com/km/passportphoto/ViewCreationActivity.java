/*
 * Lists the saved passport photos in a three-column grid and opens the tapped one for finalizing.
 * onCreate reads the save directory once, shows or hides the empty-state text, and hands the list
 * to CreationAdapter. The adapter calls back with a position, and onCreationClick looks that
 * position up in the same list. The list is not reloaded after onCreate.
 */
package com.km.passportphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.km.cropperlibrary.cropper.StorageSettings;
import com.km.passportphoto.adapter.CreationAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The passport photos the app saved (StorageSettings saveDirectory), newest first. A tap opens
 * the photo in FinalizePhotoActivity.
 */
public class ViewCreationActivity extends AppCompatActivity implements CreationAdapter.OnCreationClickListener {

    /**
     * This is the same list object the adapter shows, so an adapter position indexes it directly;
     * it is set once in onCreate.
     */
    private List<File> creations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_creation);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_creations);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.home_passport_photos);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        creations = listCreations(new File(StorageSettings.getInstance(this).saveDirectory));
        findViewById(R.id.textview_no_creations).setVisibility(creations.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_creations);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new CreationAdapter(this, creations, this));
    }

    /**
     * The PNG and JPEG files of the directory, last modified first; the names start with the save
     * time in milliseconds, so they break ties the same way.
     */
    static List<File> listCreations(File directory) {
        File[] files = directory.listFiles();
        List<File> images = new ArrayList<>();
        // listFiles answers null when the directory is missing or cannot be read; the empty list
        // then makes onCreate show the no-creations text.
        if (files == null) {
            return images;
        }
        for (File file : files) {
            // Lowercasing makes the extension check case-insensitive, so IMG.JPG counts;
            // directories and other file types are skipped.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                images.add(file);
            }
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                // Both keys sort in descending order. For two files that both have lastModified
                // 5000, named 170.png and 180.png, the names decide and 180.png comes first.
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
        return images;
    }

    @Override
    public void onCreationClick(int position) {
        Intent intent = new Intent(this, FinalizePhotoActivity.class);
        // The extra is named imageUrl, but its value is a plain absolute file path, not a URI.
        intent.putExtra("imageUrl", creations.get(position).getAbsolutePath());
        startActivity(intent);
    }
}
