/*
 * Hosts a CropFragment, sizes its crop box from dimensions in millimetres, saves the crop and
 * passes the result on. onCreate reads the title, country, dimension text and image URI from the
 * launching intent and adds the fragment. cropFragment is assigned only in attachFragment, so
 * onPostCreate, the click handlers and the result callbacks all depend on that call having come
 * first. Sizes from the intent (applyCropConfig) or from the country picker (onActivityResult)
 * become pixels by screen dpi and labels in mm or inches. onCropRequested saves
 * CropFragment.scaledBitmap to a timestamped PNG, and onSaved opens the photo adjust activity with
 * the path and sizes.
 */
package com.km.cropperlibrary;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ads.sdk.core.AdManager;

import com.km.cropperlibrary.cropper.CropImage;
import com.km.cropperlibrary.cropper.CropImageView;
import com.km.cropperlibrary.cropper.HelpPrefs;
import com.km.cropperlibrary.cropper.StorageSettings;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

public class CropperLibMainActivity extends AppCompatActivity implements CropListener, ImageSaveTask.OnSaveListener {


    /**
     * Null until attachFragment runs; every use in this class dereferences it without a check.
     */
    private CropFragment cropFragment;

    /**
     * The chosen print size in millimetres, from the ASPECT_WIDTH/ASPECT_HEIGHT extras or the
     * picker's dimX/dimY, defaulting to 1.
     */
    private int aspectWidth, aspectHeight;

    private String country = null, dimText;
    RelativeLayout helpOverlay;
    private Uri sourceUri;
    private static final int REQUEST_STORAGE_PERMISSION = 201;
    private static final int SELECT_COUNTRY_REQUEST_CODE = 1002;
    private CropConfig cropConfig = new CropConfig();
    private String unit;
    private double widthInUnits;
    private double heightInUnits;
    private int widthPx, heightPx;
    private String cacheDir;
    private String outputPath;
    private ImageView backButton;
    private String title;
    private int backIconRes;
    private TextView titleView, dimensionsView, countryView;

    public static void lockLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Makes sure the storage directory exists and holds an empty .nomedia file, which tells
     * Android media scanning to skip it; afterwards cacheDir holds the .nomedia file path, not the
     * directory.
     */
    private void createNoMediaFile() {
        this.cacheDir = StorageSettings.getInstance(getBaseContext()).directory;
        new File(this.cacheDir).mkdirs();
        this.cacheDir += File.separator + ".nomedia";
        File noMediaFile = new File(this.cacheDir);
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces whatever occupies container1. It is called only without saved state, because after
     * recreation the fragment manager restores the fragment itself.
     */
    private void showCropFragment(CropPreset preset) {
        FragmentManager fm = getSupportFragmentManager();
        CropFragment fragment = CropFragment.newInstance(preset);
        fragment.setListener(this);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(IdResources.container1, fragment);
        transaction.commit();
    }

    /**
     * Going through Double.toString rounds the decimal as printed rather than the binary value,
     * half up. Example: 35 × 0.0394 = 1.379 rounds to 1.4.
     */
    public double roundTo(Double value, int dec) {
        BigDecimal bd = new BigDecimal(Double.toString(value));
        bd = bd.setScale(dec, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    public void attachFragment(CropFragment cropFragment) {
        this.cropFragment = cropFragment;
        this.cropFragment.setSourceUri(this.sourceUri);
    }

    /**
     * The launching intent must carry a "type" extra, since it is dereferenced directly. This path
     * also forces an oval crop shape.
     */
    public void applyCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
        this.aspectWidth = getIntent().getIntExtra("ASPECT_WIDTH", 1);
        this.aspectHeight = getIntent().getIntExtra("ASPECT_HEIGHT", 1);
        String type = getIntent().getStringExtra("type");
        if (type.equalsIgnoreCase("mm")) {
            this.unit = "mm";
            this.widthInUnits = this.aspectWidth;
            this.heightInUnits = this.aspectHeight;
        } else {
            this.unit = "inches";
            // Multiplying by 10, rounding and dividing by 10 keeps one decimal. Example: 45 mm
            // gives 45 × 0.0394 = 1.773, then 17.73, then 18, so 1.8 inches.
            this.widthInUnits = ((double) Math.round(this.aspectWidth * 0.0394 * 10.0d)) / 10;
            this.heightInUnits = ((double) Math.round(this.aspectHeight * 0.0394 * 10.0d)) / 10;
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // 0.03937008 is inches per millimetre, so mm × dpi × that gives screen pixels, truncated
        // by the cast. Example: 35 mm at 420 xdpi gives 578.74, which becomes 578.
        this.widthPx = (int) (this.aspectWidth * displayMetrics.xdpi * 0.03937008f);
        this.heightPx = (int) (this.aspectHeight * displayMetrics.ydpi * 0.03937008f);
        this.cropConfig.sizePx = new Pair<>(this.widthPx, this.heightPx);
        this.cropConfig.fixAspectRatio = true;
        this.cropConfig.heightPx = this.heightPx;
        this.cropConfig.widthPx = this.widthPx;
        this.cropConfig.sizeLabels = new Pair<>(Double.toString(this.widthInUnits) + " " + this.unit, Double.toString(this.heightInUnits) + " " + this.unit);
        this.cropConfig.cropShape = CropImageView.CropShape.OVAL;
        this.cropFragment.applyOptions(this.cropConfig);
    }

    @Override
    public void onSaved(File file) {
        Intent intent = null;
        try {
            intent = new Intent(this, Class.forName("com.km.passportphoto.PhotoAdjustActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("imageUrl", file.getAbsolutePath());
        intent.putExtra("dimX", this.aspectWidth);
        intent.putExtra("dimY", this.aspectHeight);
        // dimX and dimY are millimetres whatever unit the labels show.
        intent.putExtra("unit", "mm");
        startActivity(intent);
    }

    @Override
    public void onCropRequested() {
        String directory = StorageSettings.getInstance(getBaseContext()).directory;
        new File(directory).mkdirs();
        long currentTimeMillis = System.currentTimeMillis();
        // Each save is named by the current millisecond plus the storage suffix.
        this.outputPath = directory + File.separator + currentTimeMillis + StorageSettings.fileSuffix + ".png";
        createNoMediaFile();
        // ImageSaveTask writes the fragment's static scaledBitmap to outputPath; this activity
        // implements its OnSaveListener, and onSaved below handles the written file.
        new ImageSaveTask(this, CropFragment.scaledBitmap, this, this.outputPath).execute();
    }

    @Override
    @SuppressLint({"NewApi"})
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If reading a picked image's URI needs storage permission, the URI is parked in sourceUri
        // and applied in onRequestPermissionsResult.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                this.sourceUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                return;
            }
            this.cropFragment.setSourceUri(imageUri);
        } else if (requestCode == SELECT_COUNTRY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            this.aspectWidth = data.getIntExtra("dimX", 1);
            this.aspectHeight = data.getIntExtra("dimY", 1);
            this.country = data.getStringExtra("country");
            this.dimText = data.getStringExtra("dimText");
            this.dimensionsView.setText(this.dimText);
            this.countryView.setText(this.country != null ? this.country : getString(StringResources.custom));
            String type = data.getStringExtra("unit");
            if (type.equalsIgnoreCase("mm")) {
                this.unit = "mm";
                this.widthInUnits = this.aspectWidth;
                this.heightInUnits = this.aspectHeight;
            } else {
                this.unit = "inches";
                this.widthInUnits = roundTo(this.aspectWidth * 0.0394, 1);
                this.heightInUnits = roundTo(this.aspectHeight * 0.0394, 1);
            }
            // Same mm-to-pixel conversion as applyCropConfig, applied to the stored cropConfig, so
            // earlier settings such as the shape carry over.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            this.widthPx = (int) (this.aspectWidth * displayMetrics.xdpi * 0.03937008f);
            this.heightPx = (int) (this.aspectHeight * displayMetrics.ydpi * 0.03937008f);
            this.cropConfig.sizePx = new Pair<>(this.widthPx, this.heightPx);
            this.cropConfig.heightPx = this.heightPx;
            this.cropConfig.widthPx = this.widthPx;
            this.cropConfig.fixAspectRatio = true;
            this.cropConfig.sizeLabels = new Pair<>(Double.toString(this.widthInUnits) + " " + this.unit, Double.toString(this.heightInUnits) + " " + this.unit);
            this.cropFragment.applyOptions(this.cropConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown only if one is ready; back navigation proceeds either way.
        if (AdManager.isInterstitialReady(getApplication())) {
            AdManager.showInterstitial();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("IS_LANDSCAPE", false)) {
            lockLandscape(this);
        }
        setContentView(LayoutResources.cropper_activity);
        // The image to crop; attachFragment hands it to the fragment.
        this.sourceUri = getIntent().getData();
        this.title = getIntent().getStringExtra("title name");
        this.country = getIntent().getStringExtra("country");
        this.backIconRes = getIntent().getIntExtra("icon for back button", DrawableResources.cropper_lib_ic_back);
        this.dimText = getIntent().getStringExtra("dim");
        getIntent().getIntExtra("top bar background", getResources().getColor(ColorResources.uppar_background));

        // Skipped on recreation so the restored fragment is not replaced by a fresh one.
        if (savedInstanceState == null) {
            showCropFragment(CropPreset.CUSTOM);
        }

        titleView = findViewById(IdResources.txtTitle);
        dimensionsView = findViewById(IdResources.textview_dimensions);
        countryView = findViewById(IdResources.textview_country_name);
        helpOverlay = findViewById(IdResources.helpOverlay);
        backButton = findViewById(IdResources.btn_back);
        ImageView doneButton = findViewById(IdResources.btn_done);
        backButton.setImageResource(this.backIconRes);

        dimensionsView.setText(this.dimText);
        countryView.setText(this.country != null ? this.country : getString(StringResources.custom));
        if (this.title != null) {
            titleView.setText(this.title);
        }
        if (AdManager.isInterstitialReady(getApplication())) {
            AdManager.showInterstitial();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so by now the added fragment must have called attachFragment for
        // cropFragment to be set.
        cropFragment.pushOptions();
    }

    public void onClickCropDone(View view) {
        cropFragment.cropImage();
    }

    public void onClickBackButton(View view) {
        if (AdManager.isInterstitialReady(getApplication())) {
            AdManager.showInterstitial();
        }
        finish();
        cropFragment.onDestroyView();
    }

    /**
     * The picker result returns under SELECT_COUNTRY_REQUEST_CODE and is applied in
     * onActivityResult; fromCropper tells the picker who launched it.
     */
    public void onClickSelectCountry(View view) {
        Intent intent = null;
        try {
            intent = new Intent(this, Class.forName("com.km.passportphoto.CountrySelectionExpandableActivity"));
            intent.putExtra("fromCropper", true);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        startActivityForResult(intent, SELECT_COUNTRY_REQUEST_CODE);
    }

    public void onClickGotIt(View view) {
        this.helpOverlay.setVisibility(View.GONE);
        this.helpOverlay.setClickable(false);
        // Persists the choice so the help overlay stays hidden on later visits.
        HelpPrefs.setShowHelp(this, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as from a cancelled request, counts as denial. For 2011 a grant restarts
        // the image picker.
        if (requestCode == 2011) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            } else {
                CropImage.startPickImageActivity(this);
            }
        }
        // The URI parked in onActivityResult is applied only on a grant. A null sourceUri is also
        // treated as a refusal.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (this.sourceUri == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            } else {
                this.cropFragment.setSourceUri(this.sourceUri);
            }
        }
    }
}
