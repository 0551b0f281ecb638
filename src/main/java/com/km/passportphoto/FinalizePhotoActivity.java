package com.km.passportphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.km.passportphoto.utils.GallerySaveTask;

import ads.sdk.core.AdManager;

import java.io.File;

public class FinalizePhotoActivity extends AppCompatActivity implements GallerySaveTask.GallerySaveListener{

    private ImageView previewView;
    private String imagePath;
    private Bitmap bitmap;
    private Toolbar toolbar;
    private GallerySaveTask saveTask;

    @Override
    public void onSaved(File savedFile) {
        Intent shareIntent = new Intent(this, PrintConfigActivity.class);
        shareIntent.putExtra("imageUrl", savedFile.getPath());
        startActivity(shareIntent);
    }

    /**
     * The caller tells the two buttons apart only by the result code. Adjust returns
     * RESULT_CANCELED and recut returns RESULT_OK.
     */
    public void onClickAdjustPhoto(View view){
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onClickRecutPhoto(View view){
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalize_photo);

        previewView = (ImageView) findViewById(R.id.drawingView);

        toolbar = (Toolbar) findViewById(R.id.action_bar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        imagePath = getIntent().getStringExtra("imageUrl");

        if(!TextUtils.isEmpty(imagePath)){
            // The photo is decoded at its own size, which Save writes to the gallery; the preview
            // view scales it to fit.
            bitmap = BitmapFactory.decodeFile(imagePath);

            if(bitmap != null){
                previewView.setImageBitmap(bitmap);
            }
        }

        if (AdManager.isInterstitialReady(getApplication())) {
            AdManager.showInterstitial();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_finalize_screen, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unless a save still writes it, the bitmap is recycled before super.onDestroy and then set
        // to null, so this activity never touches it again.
        if(bitmap != null && (saveTask == null || saveTask.getStatus() == AsyncTask.Status.FINISHED)){
            bitmap.recycle();
            bitmap = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Saving runs as a task. When it completes, onSaved opens the sharing screen with the
            // saved file's path, unless this screen has closed meanwhile.
            case R.id.action_save : saveTask = new GallerySaveTask(this, bitmap, FinalizePhotoActivity.this);
                                    saveTask.execute();
                                    break;
            case android.R.id.home :
                finish();
                break;
        }
        return false;
    }
}
