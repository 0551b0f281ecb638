/*
 * Lets the user adjust a photo and place it on a chosen background before saving it at a set
 * physical size. onCreate decodes the picture named by the "imageUrl" extra into currentBitmap and
 * caches it under ImageCache.KEY_ORIGINAL; FilterView then calls onViewResized, which hands that
 * bitmap to the view. Seek bars set brightness, contrast and saturation live, while the background
 * and suit tabs reuse one horizontal RecyclerView: backgrounds come from an AICutScreen cut-out
 * cached under KEY_USER_BACKGROUND, and suits are downloaded and laid over the photo. Saving
 * renders the view, crops transparent edges, scales to the requested size and writes a PNG through
 * BitmapSaveTask, whose onSaved callback opens FinalizePhotoActivity. The shared ImageCache and
 * currentBitmap are released in onDestroy.
 */
package com.km.passportphoto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.km.aicut.AICutScreen;
import com.km.aicut.utils.DeviceState;
import com.km.aicut.utils.ImageUtils;
import com.km.aicut.utils.Prefs;
import com.km.cropperlibrary.cropper.StorageSettings;
import com.km.passportphoto.adapter.BackgroundAdapter;
import com.km.passportphoto.adapter.SuitAdapter;
import com.km.passportphoto.model.CountryFlags;
import com.km.passportphoto.model.ImageEditListener;
import com.km.passportphoto.model.PhotoHolder;
import com.km.passportphoto.network.SuitsFetcher;
import com.km.passportphoto.network.SuitsResponse;
import com.km.passportphoto.utils.BitmapSaveTask;
import com.km.passportphoto.utils.BitmapScaler;
import com.km.passportphoto.utils.BitmapUtils;
import com.km.passportphoto.utils.DeviceUtils;
import com.km.passportphoto.utils.ImageCache;
import com.km.passportphoto.utils.ObjectStore;
import com.km.passportphoto.views.FilterView;
import com.km.passportphoto.views.ImageObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import ads.sdk.core.AdManager;

import java.io.File;
import java.io.IOException;

/**
 * One instance handles tab and button clicks, seek bar changes, save completion and shade
 * selection, so each callback switches on a view id or list position. Suit picks use a separate
 * anonymous listener in showSuits, not this class's onItemSelected.
 */
public class PhotoAdjustActivity extends AppCompatActivity implements ImageEditListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, BitmapSaveTask.BitmapSaveListener, BackgroundAdapter.OnItemSelectedListener {
    /**
     * Both request codes, and the literal 2310 used for FinalizePhotoActivity, are told apart in
     * onActivityResult.
     */
    private static final int REQUEST_SELECT_USER_BG = 2201;
    private static final int REQUEST_AICUT_SCREEN = 2021;

    /**
     * Screen size, used as the bound when decoding bitmaps in onCreate and after an AI cut so
     * large files are scaled down to fit the display.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Base bitmap FilterView draws. It is set in onCreate, replaced by an AI cut result, restored
     * from KEY_ORIGINAL on reset and recycled in onDestroy.
     */
    private Bitmap currentBitmap;

    private LinearLayout brightnessLayout, saturationLayout, contrastLayout, userBgLayout, suitsLayout;
    private FilterView filterView;
    private Toolbar toolbar;
    protected boolean forceReload;
    /**
     * Seek bar rows. The brightness, saturation and contrast tabs each show exactly one of them
     * and hide the other two.
     */
    private LinearLayout brightnessControls, saturationControls,
            contrastControls;


    // Tool Icon
    private ImageView brightnessIcon, saturationIcon,
            contrastIcon, userBgIcon;
    private TextView brightnessLabel, saturationLabel,
            contrastLabel, userBgLabel;

    /**
     * Bar holding the apply and cancel buttons. Every tool tab makes it visible, and apply or
     * cancel hides it again.
     */
    private RelativeLayout applyCancelBar;
    private LinearLayout toolContainer;

    /**
     * Shared list whose adapter is swapped between BackgroundAdapter (shades) and SuitAdapter,
     * depending on which tab was opened last.
     */
    private RecyclerView backgroundList;
    private TextView applyButton, cancelButton;

    /**
     * Together with forceReload, tells onResume to reload the image from PhotoHolder.
     */
    private boolean resetOnResume;
    private SeekBar brightnessSeekBar, saturationSeekBar, contrastSeekBar;
    /**
     * Full save path, built as save directory, then millisecond timestamp, then
     * CountryFlags.filterTag, then ".png", so each save gets a new name.
     */
    private String outputPath;
    /**
     * Last gallery image chosen as a background overlay. It is kept after being passed to
     * FilterView.
     */
    private Uri pickedUri;
    /**
     * Path from the launching intent. It is decoded in onCreate and passed again to AICutScreen
     * the first time the background tab is opened.
     */
    private String imageUrl;

    private ImageCache imageCache;

    /**
     * After createNoMediaFolder runs, this holds the path of the ".nomedia" file itself, not the
     * directory.
     */
    private String noMediaDirPath;

    /**
     * A new dialog is made for each download and is dismissed when loading completes or fails.
     */
    private ProgressDialog progressDialog;

    /**
     * Suit catalogue, filled either from ObjectStore or from the network. The suits tab checks it
     * to decide whether to show the list or fetch first.
     */
    private SuitsResponse suitsData;

    /**
     * Shows a progress dialog, then loads the suit image asynchronously with Universal Image
     * Loader. Only a completed load reaches placeBitmapOnFilter; on failure the dialog closes and
     * nothing is added to the view.
     */
    private void downloadImage(String url) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.txt_downloading));
        progressDialog.show();

        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressDialog.dismiss();
                placeBitmapOnFilter(loadedImage);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressDialog.dismiss();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Uses the serialized copy stored under ObjectStore.dataFileName when it holds at least one
     * image. Otherwise it fetches from SuitsFetcher.suitsUrl. A fetched response is shown only
     * when it has at least one image.
     */
    private void loadSuits() {
        suitsData = (SuitsResponse) ObjectStore.loadSerializable(PhotoAdjustActivity.this, ObjectStore.dataFileName);

        if (suitsData == null || suitsData.getImages() == null || suitsData.getImages().length <= 0) {
            // The no-connection and failure callbacks do nothing. suitsData keeps its earlier
            // value, which may be null, so the next tap on the suits tab tries loading again.
            new SuitsFetcher().fetch(this, new SuitsFetcher.SuitsListener() {
                @Override
                public void onSuccess(SuitsResponse suitsInfo) {
                    suitsData = suitsInfo;
                    if (suitsData != null && suitsData.getImages() != null && suitsData.getImages().length > 0) {
                        showSuits(suitsData);
                    }
                }

                @Override
                public void onNoConnection() {
                }

                @Override
                public void onFailure() {
                }
            }, "", SuitsFetcher.suitsUrl);
        } else {
            showSuits(suitsData);
        }
    }

    /**
     * Binds the views and sets the starting state: the brightness tab is highlighted and all three
     * seek bars sit at their neutral midpoint. It must run after setContentView, and before
     * loadSuits, because showSuits sets an adapter on backgroundList.
     */
    private void initViews() {
        filterView = findViewById(R.id.filterView);
        LinearLayout editTab = findViewById(R.id.edit_tab);

        brightnessControls = findViewById(R.id.layout_seekbar_brightness);
        saturationControls = findViewById(R.id.layout_seekbar_saturation);
        contrastControls = findViewById(R.id.layout_seekbar_contrast);

        applyCancelBar = findViewById(R.id.rl_apply_cancel);
        toolContainer = findViewById(R.id.ll_tool_container);
        backgroundList = findViewById(R.id.rv_bg_selection);
        backgroundList.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));

        applyButton = findViewById(R.id.tv_apply);
        cancelButton = findViewById(R.id.tv_cancel);
        applyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        brightnessLayout = findViewById(R.id.layout_brightness);
        saturationLayout = findViewById(R.id.layout_saturation);
        contrastLayout = findViewById(R.id.layout_contrast);
        userBgLayout = findViewById(R.id.layout_user_bg);
        suitsLayout = findViewById(R.id.layout_suits);

        brightnessIcon = findViewById(R.id.imageView_brightness);
        saturationIcon = findViewById(R.id.imageView_saturation);
        contrastIcon = findViewById(R.id.imageView_contrast);
        userBgIcon = findViewById(R.id.imageView_user_bg);

        // Colours the brightness icon and label with the primary colour and the others grey,
        // matching the brightness tab's branch in onClick.
        brightnessIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
        saturationIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
        contrastIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
        userBgIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));

        brightnessLabel = findViewById(R.id.textview_brightness);
        saturationLabel = findViewById(R.id.textview_saturation);
        contrastLabel = findViewById(R.id.textview_contrast);
        userBgLabel = findViewById(R.id.textview_user_bg);

        brightnessLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
        saturationLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
        contrastLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
        userBgLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));

        brightnessSeekBar = findViewById(R.id.seekBar_brightness);
        saturationSeekBar = findViewById(R.id.seekBarSaturation);
        contrastSeekBar = findViewById(R.id.seekBarContrast);

        brightnessLayout.setOnClickListener(this);
        saturationLayout.setOnClickListener(this);
        contrastLayout.setOnClickListener(this);
        userBgLayout.setOnClickListener(this);
        suitsLayout.setOnClickListener(this);

        // Registering the listener lets FilterView call onViewResized once it has a size. That is
        // when the decoded bitmap is first handed over.
        filterView.setListener(this);
        filterView.setDrawMode(22);

        // A range of 0 to 200 with progress at 100 gives symmetric adjustment. Because the
        // listeners are registered first, each setProgress(100) below triggers onProgressChanged,
        // which sends 0 to the view.
        brightnessSeekBar.setMax(200);
        contrastSeekBar.setMax(200);
        saturationSeekBar.setMax(200);

        brightnessSeekBar.setOnSeekBarChangeListener(this);
        contrastSeekBar.setOnSeekBarChangeListener(this);
        saturationSeekBar.setOnSeekBarChangeListener(this);

        brightnessSeekBar.setProgress(100);
        contrastSeekBar.setProgress(100);
        saturationSeekBar.setProgress(100);
    }

    /**
     * Scales the suit image to half of the background rect's smaller side, keeping its aspect
     * ratio, and places it bottom-centred. Example: with a background of 800x1000, half the width
     * (400) is less than half the height (500), so a 600x900 suit becomes 400 wide and 900*400/600
     * = 600 tall. Its top then sits 600 pixels above fillDims.bottom.
     */
    private void placeBitmapOnFilter(Bitmap srcBitmap) {
        Rect fillDims = filterView.getBackgroundDest();
        Bitmap dstBitmap = null;
        boolean resizeWidth = (int) (fillDims.width() * 0.5) < (int) (fillDims.height() * 0.5);
        if (resizeWidth) {
            // The multiplication is done before the integer division so the scaled side is not
            // truncated to zero early.
            dstBitmap = Bitmap.createScaledBitmap(srcBitmap, (int) (fillDims.width() * 0.5), srcBitmap.getHeight()
                    * ((int) (fillDims.width() * 0.5)) / srcBitmap.getWidth(), true);
        } else {
            dstBitmap = Bitmap.createScaledBitmap(srcBitmap, srcBitmap.getWidth()
                    * ((int) (fillDims.height() * 0.5)) / srcBitmap.getHeight(), (int) (fillDims.height() * 0.5), true);
        }
        // Centres the image horizontally on the whole view width, while the bottom edge lines up
        // with the background rect's bottom.
        RectF rectImage = new RectF(filterView.getWidth() / 2 - dstBitmap.getWidth() / 2, fillDims.bottom - dstBitmap.getHeight(), filterView.getWidth() / 2 + dstBitmap.getWidth() / 2, fillDims.bottom);

        // The object is marked editable while it is added to the view, then switched to
        // non-editable and borderless before updateLastImage moves it into rectImage.
        ImageObject imageObject = new ImageObject(dstBitmap, this.getResources());
        imageObject.setEditable(true);
        filterView.setImage(imageObject);
        imageObject.setEditable(false);
        imageObject.setShowBorder(false);
        filterView.updateLastImage(this, rectImage, true);
        filterView.invalidate();
    }

    /**
     * Targets a specific photos package when it is installed and Prefs.getImageProvider returns
     * false; otherwise it sends a generic image GET_CONTENT intent. The resolveActivity check
     * means nothing is launched when no app can handle the intent, rather than throwing. The
     * result comes back in onActivityResult under requestCode.
     */
    private void pickImageFromGallery(int requestCode) {
        if (DeviceUtils.isPackageInstalled(getApplicationContext(), "com.google.android.apps.photos") && !Prefs.getImageProvider(PhotoAdjustActivity.this)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setPackage("com.google.android.apps.photos");
            intent.setType("image/*");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, requestCode);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Sets the view's three values to 0 and moves the seek bars back to 100. If the progress
     * changed, that fires onProgressChanged, which also sends 0.
     */
    private void resetAdjustments() {
        filterView.setSaturation(0f);
        filterView.setBrightness(0f);
        filterView.setContrast(0f);

        brightnessSeekBar.setProgress(100);
        contrastSeekBar.setProgress(100);
        saturationSeekBar.setProgress(100);
    }

    @Override
    public void onSaved(File file) {
        // The saved file's path is passed on under the "imageUrl" extra. Finalize's recut answers
        // request 2310 with RESULT_OK, which closes this screen.
        Intent intentShareImage = new Intent(this, FinalizePhotoActivity.class);
        intentShareImage.putExtra("imageUrl", file.getPath());
        startActivityForResult(intentShareImage, 2310);
    }

    /**
     * Makes sure the cache directory exists and holds an empty ".nomedia" file, which Android's
     * media scanner treats as a sign to skip that folder. The result of mkdirs is not checked, and
     * a failure to create the file is only logged.
     */
    private void createNoMediaFolder() {
        noMediaDirPath = StorageSettings.getInstance(getBaseContext()).cacheDirectory;
        File cacheFile = new File(noMediaDirPath);
        cacheFile.mkdirs();
        noMediaDirPath = noMediaDirPath + File.separator + ".nomedia";
        File nomediaFile = new File(noMediaDirPath);
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the list with CountryFlags.shadeIds and preselects position 1. Position 0 is not a
     * shade: onItemSelected treats it as "pick from gallery".
     */
    private void showUserBackgrounds() {
        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(this, CountryFlags.shadeIds, true);
        backgroundAdapter.setOnItemSelectedListener(this);
        backgroundList.setAdapter(backgroundAdapter);
        backgroundAdapter.setSelectedPosition(1);
    }

    /**
     * Shows a toast, then lists the suits. Selecting one downloads the image whose URL is base +
     * image name, joined with no separator, so the base value must already end where the name
     * starts.
     */
    private void showSuits(final SuitsResponse suitsInfo) {
        Toast toast = Toast.makeText(PhotoAdjustActivity.this, R.string.use_finger, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        final SuitAdapter suitAdapter = new SuitAdapter(PhotoAdjustActivity.this, suitsInfo.getImages(), false, suitsInfo.getBase());
        suitAdapter.setOnSuitSelectedListener(new SuitAdapter.OnSuitSelectedListener() {
            @Override
            public void onItemSelected(int pos, int previousSelected) {
                if (suitsInfo != null && suitsInfo.getImages().length > 0) {
                    // pos indexes the current images array directly, so the adapter's positions
                    // must line up with getImages().
                    downloadImage(suitsInfo.getBase() + suitsInfo.getImages()[pos].getImage());
                }
            }
        });
        backgroundList.setAdapter(suitAdapter);
    }

    /**
     * Handles BackgroundAdapter picks. Position 0 opens the gallery, and the result is applied in
     * onActivityResult to overlay slot 1. Any other position puts shadeIds[pos] into that same
     * slot 1.
     */
    @Override
    public void onItemSelected(int pos, int previousSelected) {
        if (pos == 0) {
            pickImageFromGallery(REQUEST_SELECT_USER_BG);
        } else {
            filterView.setOverlayResource(1, CountryFlags.shadeIds[pos]);
        }
    }

    /**
     * Called by FilterView once it is laid out. The listener is cleared first so later size
     * changes do not reload the bitmap. If onCreate could not decode a bitmap, the screen closes
     * here.
     */
    @Override
    public void onViewResized() {
        filterView.setListener(null);
        if (currentBitmap != null) {
            filterView.setBitmap(currentBitmap);
        } else {
            finish();
        }
    }

    /**
     * Starts the AI cut screen on the given path. The cut-out comes back as a "path" extra with
     * REQUEST_AICUT_SCREEN. The extras are passed as fixed values.
     */
    private void openAiCut(String path) {
        Intent aiCut = new Intent(this, AICutScreen.class);
        aiCut.putExtra("result_return", true);
        aiCut.putExtra("paid_user", false);
        aiCut.putExtra("total_count", 10000);
        aiCut.putExtra("url", path);
        startActivityForResult(aiCut, REQUEST_AICUT_SCREEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on, so a cancelled picker, cut or finalize screen leaves the
        // current state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code from onSaved. Once the finalize screen reports success, this screen
                // closes as well.
                case 2310:
                    finish();
                    break;
                case REQUEST_SELECT_USER_BG:
                    if (data != null) {
                        pickedUri = data.getData();
                        filterView.setOverlayUri(1, pickedUri);
                    }
                    break;
                // The cut-out is decoded to fit the screen, becomes currentBitmap and is cached as
                // KEY_USER_BACKGROUND, so reopening the background tab reuses it without a new
                // cut. The overlay slot 2 is reset before the new base is shown. A decode
                // exception is only logged and leaves the previous bitmap in place.
                case REQUEST_AICUT_SCREEN:
                    String path = data.getStringExtra("path");
                    if (path == null) {
                        return;
                    }
                    try {
                        if (!TextUtils.isEmpty(path)) {
                            currentBitmap = BitmapUtils.loadScaledBitmap(this, displayMetrics.widthPixels, displayMetrics.heightPixels, true, null, path);
                            if (currentBitmap != null) {
                                imageCache.put(ImageCache.KEY_USER_BACKGROUND, currentBitmap);
                                filterView.setOverlayResource(2, 0);
                                filterView.setBitmap(currentBitmap);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Shows an interstitial when one is ready, then carries out normal back handling. The
     * toolbar's home arrow also comes here through onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        if (AdManager.isInterstitialReady(getApplication())) {
            AdManager.showInterstitial();
        }
        super.onBackPressed();
    }

    /**
     * Each tool tab resets all four icons, greys every icon and label, and highlights its own. The
     * brightness, saturation and contrast tabs show one seek bar row and keep the tool strip. The
     * background and suits tabs hide the tool strip and show the list with its apply and cancel
     * buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_brightness:
                brightnessIcon.setImageResource(R.drawable.ic_brightness);
                saturationIcon.setImageResource(R.drawable.ic_exposure);
                contrastIcon.setImageResource(R.drawable.ic_contrast);
                userBgIcon.setImageResource(R.drawable.ic_background_remove);

                brightnessIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
                saturationIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                contrastIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                userBgIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));

                brightnessLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
                saturationLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                contrastLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                userBgLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));

                brightnessControls.setVisibility(View.VISIBLE);
                saturationControls.setVisibility(View.GONE);
                contrastControls.setVisibility(View.GONE);

                applyCancelBar.setVisibility(View.VISIBLE);
                toolContainer.setVisibility(View.VISIBLE);

                backgroundList.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                break;

            case R.id.layout_saturation:
                brightnessControls.setVisibility(View.GONE);
                saturationControls.setVisibility(View.VISIBLE);
                contrastControls.setVisibility(View.GONE);

                applyCancelBar.setVisibility(View.VISIBLE);
                toolContainer.setVisibility(View.VISIBLE);

                backgroundList.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);

                brightnessIcon.setImageResource(R.drawable.ic_brightness);
                saturationIcon.setImageResource(R.drawable.ic_exposure);
                contrastIcon.setImageResource(R.drawable.ic_contrast);
                userBgIcon.setImageResource(R.drawable.ic_background_remove);

                brightnessIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                saturationIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
                contrastIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                userBgIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));

                brightnessLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                saturationLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
                contrastLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                userBgLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));

                break;

            case R.id.layout_contrast:
                brightnessControls.setVisibility(View.GONE);
                saturationControls.setVisibility(View.GONE);
                contrastControls.setVisibility(View.VISIBLE);

                applyCancelBar.setVisibility(View.VISIBLE);
                toolContainer.setVisibility(View.VISIBLE);

                backgroundList.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);

                brightnessIcon.setImageResource(R.drawable.ic_brightness);
                saturationIcon.setImageResource(R.drawable.ic_exposure);
                contrastIcon.setImageResource(R.drawable.ic_contrast);
                userBgIcon.setImageResource(R.drawable.ic_background_remove);

                brightnessIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                saturationIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                contrastIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
                userBgIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));

                brightnessLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                saturationLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                contrastLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
                userBgLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));

                break;

            // Clears overlay slot 2. The first time, it runs the AI cut on imageUrl; later it
            // reuses the cached cut-out as the base bitmap. showUserBackgrounds puts the shade
            // adapter back on the shared list first.
            case R.id.layout_user_bg:
                showUserBackgrounds();
                filterView.setOverlayResource(2, 0);
                if (imageCache.get(ImageCache.KEY_USER_BACKGROUND) == null) {
                    openAiCut(imageUrl);
                } else {
                    filterView.setBitmap(imageCache.get(ImageCache.KEY_USER_BACKGROUND));
                }
                brightnessControls.setVisibility(View.GONE);
                saturationControls.setVisibility(View.GONE);
                contrastControls.setVisibility(View.GONE);

                applyCancelBar.setVisibility(View.VISIBLE);
                toolContainer.setVisibility(View.GONE);

                applyButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                backgroundList.setVisibility(View.VISIBLE);

                brightnessIcon.setImageResource(R.drawable.ic_brightness);
                saturationIcon.setImageResource(R.drawable.ic_exposure);
                contrastIcon.setImageResource(R.drawable.ic_contrast);
                userBgIcon.setImageResource(R.drawable.ic_background_remove);

                brightnessIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                saturationIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                contrastIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                userBgIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));

                brightnessLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                saturationLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                contrastLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                userBgLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));

                break;

            // Opens the suit list only when suits are already loaded. The else branch changes no
            // visibility: it starts loadSuits when a network is available, otherwise it shows a
            // toast, so the list opens on a later tap once suitsData is filled.
            case R.id.layout_suits:
                if (suitsData != null && suitsData.getImages() != null) {
                    showSuits(suitsData);
                    brightnessControls.setVisibility(View.GONE);
                    saturationControls.setVisibility(View.GONE);
                    contrastControls.setVisibility(View.GONE);

                    applyCancelBar.setVisibility(View.VISIBLE);
                    toolContainer.setVisibility(View.GONE);

                    applyButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    backgroundList.setVisibility(View.VISIBLE);

                    brightnessIcon.setImageResource(R.drawable.ic_brightness);
                    saturationIcon.setImageResource(R.drawable.ic_exposure);
                    contrastIcon.setImageResource(R.drawable.ic_contrast);
                    userBgIcon.setImageResource(R.drawable.ic_background_remove);

                    brightnessIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                    saturationIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                    contrastIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                    userBgIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.gray_color));

                    brightnessLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                    saturationLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                    contrastLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));
                    userBgLabel.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.gray_color));

                } else {
                    if (DeviceState.isNetworkAvailable(getBaseContext())) {
                        loadSuits();
                    } else {
                        Toast.makeText(PhotoAdjustActivity.this, getString(R.string.text_check_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Apply and cancel share this branch. Both only close the panel and restore the tool
            // strip; neither one changes the bitmap, overlays or filter values.
            case R.id.tv_apply:
            case R.id.tv_cancel:
                brightnessControls.setVisibility(View.GONE);
                saturationControls.setVisibility(View.GONE);
                contrastControls.setVisibility(View.GONE);

                toolContainer.setVisibility(View.VISIBLE);
                applyCancelBar.setVisibility(View.GONE);

                backgroundList.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Restores KEY_ORIGINAL as the base when it is cached, otherwise keeps currentBitmap. It then
     * zeroes the adjustments, resets overlay slot 2, clears the view's images and redraws. The
     * bitmap is set before the clears, so the view redraws only once, at the end.
     */
    public void onClickResetPhoto(View v) {
        if (imageCache.get(ImageCache.KEY_ORIGINAL) != null) {
            currentBitmap = imageCache.get(ImageCache.KEY_ORIGINAL);
        }
        resetAdjustments();
        filterView.setBitmap(currentBitmap);
        filterView.setOverlayResource(2, 0);
        filterView.clearImages();
        filterView.invalidate();
    }

    /**
     * Order matters here. The bitmap is decoded and cached as KEY_ORIGINAL before initViews, but
     * it reaches FilterView only later, through onViewResized. loadSuits runs after initViews
     * because it may set an adapter on backgroundList. An interstitial is shown last when one is
     * ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_adjust);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        imageCache = ImageCache.getInstance();
        displayMetrics = getResources().getDisplayMetrics();

        Intent intentAdjustScreen = getIntent();
        // With no "imageUrl" extra or a failed decode, currentBitmap stays null and onViewResized
        // closes the screen.
        if (intentAdjustScreen != null) {
            imageUrl = intentAdjustScreen.getStringExtra("imageUrl");
            if (!TextUtils.isEmpty(imageUrl)) {
                currentBitmap = BitmapUtils.loadScaledBitmap(this, displayMetrics.widthPixels, displayMetrics.heightPixels, true, null, imageUrl);
                if (currentBitmap != null) {
                    imageCache.put(ImageCache.KEY_ORIGINAL, currentBitmap);
                }
            }
        }

        initViews();

        loadSuits();

        if (AdManager.isInterstitialReady(getApplication())) {
            AdManager.showInterstitial();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_adjust_screen, menu);
        return true;
    }

    /**
     * Recycles the base bitmap and clears the shared ImageCache, so neither KEY_ORIGINAL nor
     * KEY_USER_BACKGROUND outlives this screen.
     */
    @Override
    protected void onDestroy() {
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
            System.gc();
        }
        if (imageCache != null) {
            imageCache.clear();
        }
        super.onDestroy();
    }

    /**
     * Saving builds the output name, makes sure the .nomedia cache file exists, renders and crops
     * the view's result, then scales it to the requested physical size.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            String saveDir = StorageSettings.getInstance(getBaseContext()).saveDirectory;
            File saveImage = new File(saveDir);
            saveImage.mkdirs();

            long timestamp = System.currentTimeMillis();
            outputPath = saveDir + File.separator + timestamp + CountryFlags.filterTag + ".png";

            createNoMediaFolder();

            Bitmap resultBitmap = filterView.getResultBitmap();
            resultBitmap = ImageUtils.cropTransparentArea(resultBitmap);

            // Scale the result to the requested photo dimensions
            Bundle extras = getIntent().getExtras();
            // "dimX" and "dimY" default to 1 when missing. With a unit of "mm" they are converted
            // to inches; any other unit is taken as inches already.
            int dimX = extras.getInt("dimX", 1);
            int dimY = extras.getInt("dimY", 1);

            double widthInches, heightInches;
            if (extras.getString("unit").equalsIgnoreCase("mm")) {
                widthInches = dimX / 25.4;
                heightInches = dimY / 25.4;
            } else {
                widthInches = dimX;
                heightInches = dimY;
            }

            // Converts inches to pixels with the screen's own dpi. Example: 35x45 mm is about
            // 1.378x1.772 inches; at 400 dpi in both axes that gives (int) 551.18 = 551 by (int)
            // 708.66 = 708 pixels, fitted with ScaleMode.FIT.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            Bitmap targetBitmap = BitmapScaler.transformBitmap(resultBitmap, (int) (metrics.xdpi * widthInches), (int) (metrics.ydpi * heightInches), BitmapScaler.ScaleMode.FIT);
            // The write runs in BitmapSaveTask. When it finishes, onSaved gets the file and opens
            // the finalize screen.
            new BitmapSaveTask(this, targetBitmap, this, outputPath).execute();
        } else if (id == android.R.id.home) {
            onBackPressed();
        }

        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        // Seek bars run from 0 to 200 with the neutral value at 100
        int amount = value - 100;
        // Example: dragging the contrast bar to 30 sends -70, and dragging it to 200 sends +100.
        // Changes made in code through setProgress come here too.
        switch (seekBar.getId()) {
            case R.id.seekBar_brightness:
                filterView.setBrightness(amount);
                break;
            case R.id.seekBarContrast:
                filterView.setContrast(amount);
                break;
            case R.id.seekBarSaturation:
                filterView.setSaturation(amount);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloads PhotoHolder.photo when either flag is set, then clears both flags so the reload
        // happens once.
        if (resetOnResume || forceReload) {
            filterView.setBitmap(PhotoHolder.photo);
            resetOnResume = false;
            forceReload = false;
        }

        super.onResume();
    }

    /**
     * Filter values are applied live in onProgressChanged while dragging, so touch start and stop
     * need no handling.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
