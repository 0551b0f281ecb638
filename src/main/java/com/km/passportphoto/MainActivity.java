/*
 * Drives the app's home screen, where a drawer and a chooser dialog start either the camera or a
 * gallery picker. The chosen image flows through onActivityResult into face detection, then a
 * UCrop rotate-and-crop screen, then CropperLibMainActivity sized for a country's passport format.
 * The photoUri field carries the image across these asynchronous steps and is kept across activity
 * recreation in the saved instance state. The faceAngle field carries the detected eye tilt from
 * the background detection into the crop options. In the dialog, storage permission is requested
 * only below Android 10 and only for the camera, and request codes double as permission codes so
 * that a grant resumes the same action.
 */
package com.km.passportphoto;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ads.sdk.core.AdManager;
import ads.sdk.core.BannerAds;

import com.dexati.face.algorithm.Feature;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.km.aicut.network.model.FaceResult;
import com.km.aicut.utils.DeviceState;
import com.km.aicut.utils.ImageLoader;
import com.km.aicut.utils.Prefs;
import com.km.cropperlibrary.CropperLibMainActivity;
import com.km.passportphoto.database.CountryStore;
import com.km.passportphoto.model.CountryDimension;
import com.km.passportphoto.utils.CountryPrefs;
import com.km.passportphoto.utils.DeviceUtils;
import com.km.passportphoto.utils.FirstTimeUserTask;
import com.km.cropperlibrary.cropper.StorageSettings;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Used both as activity-result codes and as permission-request codes, so onActivityResult,
     * dispatchRequest and onRequestPermissionsResult all branch on these same two values.
     */
    private static final int REQUEST_SELECT_PICTURE = 124;
    private static final int REQUEST_CAMERA_PICTURE = 125;

    /**
     * Clockwise rotation in degrees for the next crop, written by the face detection task and read
     * by applyCropStyle. startCropping resets it to 0 after each use, so a later image with no
     * detected face is not turned by an old angle.
     */
    private float faceAngle = 0;

    /**
     * Target file whose name, and below Android 10 whose full path, describe the MediaStore entry
     * the camera writes into.
     */
    private File photoFile;
    /**
     * URI of the image currently being processed, set by the picker result or by launchCamera and
     * read after face detection to start the crop.
     */
    private Uri photoUri;

    private DrawerLayout drawerLayout;
    private ImageView menuImage;

    /**
     * Acts only while no passport country is stored and the network is reachable, and the callback
     * ignores its result. The task runs on the thread pool executor, outside the serial queue that
     * execute() uses, so it can run alongside the face detection task.
     */
    private void registerFirstTimeUser() {
        //If it is first time user, register user
        if (TextUtils.isEmpty(CountryPrefs.getPassportCountry(this))) {
            if (DeviceState.isNetworkAvailable(this)) {
                if (DeviceState.isNetworkAvailable(this)) {
                    new FirstTimeUserTask(this, new FirstTimeUserTask.FirstTimeUserCallback() {
                        @Override
                        public void onResult(FaceResult result) {

                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://service.example/adserver/api/2/firsttimeuser");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_drawer);
        // The activity may be recreated while the camera app writes to photoUri.
        if (savedInstanceState != null)
            photoUri = savedInstanceState.getParcelable("photoUri");

        // Initialised before the banner and interstitial calls below.
        AdManager.initialize(getApplication());

        computeDisplayDimensions(getResources());

        registerFirstTimeUser();

        LinearLayout mAdViewLayout = (LinearLayout) findViewById(R.id.adViewBottom);
        mAdViewLayout.setVisibility(View.VISIBLE);
        BannerAds.loadBanner(MainActivity.this, mAdViewLayout, 3);

        if (AdManager.isInterstitialReady(getApplication())) {
            AdManager.showInterstitial();
        }

        setupNavigation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it, a camera result arriving after the
        // activity was recreated would find photoUri null.
        outState.putParcelable("photoUri", photoUri);
    }

    private void setupNavigation() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        menuImage = (ImageView) findViewById(R.id.image_menu);
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the left drawer: closes it when open, opens it otherwise.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

        // Navigation View
        NavigationView mNavigationView = (NavigationView) findViewById(R.id.nav_view);

        // Navigation view item click listener
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Handle menu item selection
                menuItem.setChecked(true);

                //Closing drawer on item click
                drawerLayout.closeDrawers();

                // Menu items reuse the on-screen button handlers, called with a null view because
                // neither handler reads its argument.
                switch (menuItem.getItemId()) {
                    case R.id.nav_newphoto:
                        onClickNewPhoto(null);
                        break;
                    case R.id.nav_passportphotos:
                        onClickPassportPhotos(null);
                        break;
                    case R.id.nav_privacy_policy:
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://service.example/passportcamera.html"));
                        startActivity(browserIntent);
                        break;
                }

                // Returning true leaves the item shown as selected.
                return true;
            }
        });
    }

    /**
     * The rotation comes from faceAngle, so detection must have run before startCropping calls
     * this.
     */
    private UCrop applyCropStyle(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setBackgroundColor(Color.WHITE);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.colorWhite));
        options.setRotation(faceAngle);
        uCrop.withOptions(options);
        return uCrop;
    }

    /**
     * Returns its argument unchanged; startCropping passes the builder through it before styling.
     */
    private UCrop identityCrop(UCrop uCrop) {
        return uCrop;
    }

    /**
     * The crop output always goes to the same CropImage.jpg in the cache directory, so each crop
     * overwrites the last. handleCropResult reads that path back when UCrop returns under
     * UCrop.REQUEST_CROP.
     */
    private void startCropping(Uri sourceUri) {
        String destinationFileName = "CropImage" + ".jpg";

        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop = identityCrop(uCrop);
        uCrop = applyCropStyle(uCrop);
        uCrop.start(MainActivity.this);
        // Reset only after the options have captured the angle, so this crop keeps its rotation
        // and the next one starts from 0.
        faceAngle = 0;
    }

    /**
     * Looks the type up from the path's extension; for the ".jpg" names built in launchCamera this
     * gives "image/jpeg". Returns null when no type maps to the extension.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public void launchCamera() {

        try {
            // Appending the current time in milliseconds gives each capture a different name, as
            // long as two captures are not started in the same millisecond.
            String fileTitle = getString(R.string.app_name) + System.currentTimeMillis();
            photoFile = new File(StorageSettings.getInstance(this).directory, fileTitle + ".jpg");
            // From Android 10 only the file's name reaches MediaStore, as DISPLAY_NAME. Below
            // that, the full path in DeviceUtils' camera directory is written into the DATA
            // column.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                photoFile = new File(DeviceUtils.getCameraDirectory(), fileTitle + ".jpg");
            }

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                ContentValues values = new ContentValues(2);
                // From Android 10 MediaStore refuses a _data path: the entry gets the file's name
                // and MediaStore's own Pictures folder instead.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    values.put(MediaStore.Images.Media.DATA, photoFile.getAbsolutePath());
                else
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, photoFile.getName());
                // The name ends in .jpg, so this resolves to image/jpeg.
                values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(photoFile.getCanonicalPath()));

                // The inserted row's content URI is where the camera app writes the photo; the
                // flags added to the intent grant it read and write access to that URI.
                Uri photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                getContentResolver().notifyChange(photoUri, null);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takePictureIntent, REQUEST_CAMERA_PICTURE);
                // Stored only after the camera was started, which happens only when some activity
                // resolves the intent; otherwise photoUri keeps its previous value. Any exception
                // in this block is printed and swallowed, and no camera screen opens.
                this.photoUri = photoUri;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClickPassportPhotos(View view) {
        Intent intent = new Intent(MainActivity.this, ViewCreationActivity.class);
        startActivity(intent);
    }

    public void onClickNewPhoto(View view) {
        showPickerDialog();
    }

    /**
     * Each button dismisses the dialog after starting its action. The gallery goes straight to the
     * picker. The camera launches directly from Android 10, and below that goes through
     * checkStoragePermission, which either launches at once or asks for permission first.
     */
    public void showPickerDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_gallery_camera_chooser);

        View galleryView = dialog.findViewById(R.id.imageview_gallery);
        View cameraView = dialog.findViewById(R.id.imageview_camera);
        View closeView = dialog.findViewById(R.id.imageview_close);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchImagePicker(REQUEST_SELECT_PICTURE);
                dialog.dismiss();
            }
        });
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    launchCamera();
                } else {
                    checkStoragePermission(REQUEST_CAMERA_PICTURE);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the candidate list in store order. It first adds, once each, the country whose name
     * matches the SIM country's display name and the entry named "United States of America (USA)".
     * It then appends the stored primary and secondary countries, but only when both are found.
     * For a code "fr", Locale("", "fr").getDisplayCountry() gives the country name in the device
     * language, e.g. "France" in English, so on a device in another language only the USA entry
     * may match.
     */
    private List<CountryDimension> filterCountries(ArrayList<CountryDimension> countries) {
        String simCountry = CountryPrefs.getCountryCode(this);
        // Codes longer than two characters are cut to their first two and lowercased; a code of
        // two characters or fewer is used as stored.
        if (simCountry.length() > 2)
            simCountry = simCountry.substring(0, 2).toLowerCase();

        Locale loc = new Locale("", simCountry);
        String simCountryName = loc.getDisplayCountry();
        List<CountryDimension> filteredCountries = new ArrayList<>();
        CountryDimension primaryCountry = null;
        CountryDimension secondaryCountry = null;
        for (int i = 0; i < countries.size(); i++) {
            CountryDimension country = countries.get(i);

            //Add the country matching the country code, or the USA
            if (simCountryName != null) {
                if (country.getCountryName().equalsIgnoreCase(simCountryName)) {
                    if (!filteredCountries.contains(country))
                        filteredCountries.add(country);
                } else if (country.getCountryName().equalsIgnoreCase("United States of America (USA)")) {
                    if (!filteredCountries.contains(country))
                        filteredCountries.add(country);
                }
            }

            //Remember the primary and secondary stored countries
            if (country.getCountryName().equalsIgnoreCase(CountryPrefs.getPrimaryCountry(this))) {
                primaryCountry = country;
            } else if (country.getCountryName().equalsIgnoreCase(CountryPrefs.getSecondaryCountry(this))) {
                secondaryCountry = country;
            }
        }
        // If only one of the two stored countries is found, neither is added.
        if (primaryCountry != null && secondaryCountry != null) {
            if (!filteredCountries.contains(primaryCountry)) {
                filteredCountries.add(primaryCountry);
            }
            if (!filteredCountries.contains(secondaryCountry)) {
                filteredCountries.add(secondaryCountry);
            }
        }
        return filteredCountries;
    }

    /**
     * Does nothing for a null or empty path. Otherwise it passes the country's name, aspect width
     * and height, formatted dimensions and unit to CropperLibMainActivity, along with icon and
     * colour resources, and sets the image as the intent data.
     */
    private void startCropper(CountryDimension countryDimension, String filePath) {
        if (TextUtils.isEmpty(filePath))
            return;
        Uri filePathUri = Uri.fromFile(new File(filePath));

        Intent mainIntent = new Intent(this, CropperLibMainActivity.class);
        mainIntent.putExtra("IS_LANDSCAPE", false);
        mainIntent.putExtra("country", countryDimension.getCountryName());
        mainIntent.putExtra("ASPECT_WIDTH", countryDimension.getWidth());
        mainIntent.putExtra("ASPECT_HEIGHT", countryDimension.getHeight());
        mainIntent.putExtra("dim", countryDimension.getFormatSizeDimensions());
        mainIntent.putExtra("type", countryDimension.getUnitType());
        mainIntent.putExtra("icon for back button", R.drawable.ic_arrow_back_black_24dp);
        mainIntent.putExtra("icon for shape rotate", R.drawable.ic_crop_rotate);
        mainIntent.putExtra("top bar background", getResources().getColor(R.color.colorPrimary));
        mainIntent.setData(filePathUri);
        startActivity(mainIntent);
    }

    /**
     * Uses the first filtered country as the default. That is whichever of the SIM country and the
     * USA entry comes first in store order, e.g. "India" ahead of "United States of America (USA)"
     * when both match. filterCountries must return at least one entry.
     */
    public void cropWithDefaultSpec(String filePath) {

        CountryStore countryStore = CountryStore.getInstance(this);

        ArrayList<CountryDimension> allCountries = countryStore.getAllCountries(this);
        List<CountryDimension> countries = filterCountries(allCountries);
        CountryDimension defaultCountry = countries.get(0);

        startCropper(defaultCountry, filePath);
    }

    /**
     * UCrop's output is the file URI built in startCropping, so getPath gives the cache file path,
     * which startCropper turns back into a file URI.
     */
    private void handleCropResult(Intent intent) {
        Uri resultUri = UCrop.getOutput(intent);
        cropWithDefaultSpec(resultUri.getPath());
    }

    /**
     * Targets one specific photos app package when that package is installed and the stored
     * image-provider preference is false; otherwise any app that handles ACTION_GET_CONTENT for
     * images. If no app resolves the intent, nothing starts and the user gets no feedback.
     * setFlags replaces the intent's flags with the read and persistable grants.
     */
    private void launchImagePicker(int requestCode) {
        if (DeviceUtils.isPackageInstalled(getApplicationContext(), "com.google.android.apps.photos") && !Prefs.getImageProvider(this)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setPackage("com.google.android.apps.photos");
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            }

            if (intent.resolveActivity(getPackageManager()) != null) {
                // The request code must be a value onActivityResult recognises.
                startActivityForResult(intent, requestCode);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            }

            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Checks only the write permission; onRequestPermissionsResult uses this to decide whether to
     * resume.
     */
    private boolean hasStoragePermission() {
        return (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Goes straight to dispatchRequest when both read and write are granted. If either is missing
     * and no rationale is due for either, the system dialog is shown at once. If a rationale is
     * due for at least one, an indefinite Snackbar offers to ask again. In both cases the answer
     * returns through onRequestPermissionsResult under the same request code.
     */
    private void checkStoragePermission(final int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            //Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            requestCode);
                }
            } else {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.linearlayoutMain),
                        R.string.all_permissions_not_granted,
                        Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(R.string.done, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Request the permission
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                requestCode);
                    }
                });
                snackbar.show();
            }
        } else {
            dispatchRequest(requestCode);
        }
    }

    /**
     * Maps a request code to its action; any other code does nothing.
     */
    private void dispatchRequest(int requestCode) {
        switch (requestCode) {
            case REQUEST_CAMERA_PICTURE:
                launchCamera();
                break;
            case REQUEST_SELECT_PICTURE:
                pickFromGallery(REQUEST_SELECT_PICTURE);
                break;
        }
    }

    private void pickFromGallery(int requestCode) {
        launchImagePicker(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arrive from the picker, the camera and the crop screen. UCrop.start(Activity)
        // reports its result under UCrop.REQUEST_CROP.
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and unknown codes fall through without action. A picked image replaces
        // photoUri before detection so that the crop started afterwards uses it. A camera result
        // reuses the photoUri set by launchCamera, which is restored from the saved state if the
        // activity was recreated.
        if (requestCode == REQUEST_SELECT_PICTURE && resultCode == RESULT_OK) {
            if (data != null) {
                final Uri selectedUri = data.getData();
                photoUri = selectedUri;
                decodeAndDetectFace(selectedUri);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // Result of the crop screen
            handleCropResult(data);
        } else if (requestCode == REQUEST_CAMERA_PICTURE && resultCode == RESULT_OK) {
            decodeAndDetectFace(photoUri);
        }
    }

    /**
     * Tilt in degrees of the line from the left eye to the right eye, negated: the clockwise turn
     * that levels the eyes. E.g. level eyes give 0, and a right eye 10 px right and 10 px lower
     * gives -45.
     */
    public float computeFaceAngle(PointF leftEye, PointF rightEye) {
        // atan2 takes the y difference first. Screen y grows downward, so a lower right eye gives
        // a positive angle before the negation.
        double radians = Math.atan2(rightEye.y - leftEye.y, rightEye.x - leftEye.x);
        return (float) -Math.toDegrees(radians);
    }

    /**
     * Loads the image with the screen's pixel width and height as the size arguments, for
     * detection only; the crop later reads photoUri, not this bitmap. If loading returns null,
     * nothing further happens and no crop screen opens.
     */
    private void decodeAndDetectFace(Uri sourceUri) {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        Bitmap bitmap = ImageLoader.loadBitmap(getApplicationContext(), sourceUri, width, height);

        if (bitmap != null) {
            try {
                detectFace(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs detection off the main thread behind a progress dialog the user cannot cancel, then
     * opens the crop screen on photoUri whether or not a face was found. Only the first detected
     * face is used, and its first two key points are passed as the eyes. With no face, faceAngle
     * keeps its current value, which is 0 after the last reset. execute() runs the task on
     * AsyncTask's serial executor.
     */
    private void detectFace(Bitmap bitmap) {

        new AsyncTask<Void, Void, Void>() {
            PointF[] firstFace;
            PointF[][] faces;
            private ProgressDialog progressDialog;

            @Override
            protected Void doInBackground(Void... aVoid) {

                faces = Feature.detectFaces(MainActivity.this, bitmap, "");

                if (faces != null && faces.length > 0) {
                    firstFace = faces[0];
                    PointF faceCoor[] = Feature.getKeyPoints(firstFace);
                    // Written on the background thread; AsyncTask makes the value visible to
                    // onPostExecute, where startCropping reads it.
                    faceAngle = computeFaceAngle(faceCoor[0], faceCoor[1]);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void o) {
                // A destroyed activity has already dropped the dialog's window.
                if (progressDialog != null && !isDestroyed()) {
                    progressDialog.dismiss();
                }

                startCropping(photoUri);
            }

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(MainActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setTitle(getString(R.string.please_wait));
                progressDialog.setMessage(getString(R.string.detecting_face));
                progressDialog.show();
            }
        }.execute();
    }

    /**
     * Opens this app's system details page, where the user can grant a permission refused earlier;
     * FLAG_ACTIVITY_NEW_TASK starts it in its own task.
     */
    public static void openAppSettings(final Activity context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Decides from the current write permission rather than from grantResults. A grant resumes the
     * original action through dispatchRequest. A refusal shows an indefinite Snackbar whose action
     * opens the app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PICTURE: {
                if (hasStoragePermission()) {
                    dispatchRequest(requestCode);
                } else {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.linearlayoutMain),
                            R.string.all_permissions_not_granted,
                            Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(R.string.goToPermissionSetting, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openAppSettings(MainActivity.this);
                        }
                    });
                    snackbar.show();
                }
                break;
            }
            case REQUEST_SELECT_PICTURE: {
                if (hasStoragePermission()) {
                    dispatchRequest(requestCode);
                } else {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.linearlayoutMain),
                            R.string.all_permissions_not_granted,
                            Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(R.string.goToPermissionSetting, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openAppSettings(MainActivity.this);
                        }
                    });
                    snackbar.show();
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // When the ad SDK reports an exit ad is due, that ad is shown instead of the default back
        // handling, so the activity is not finished here.
        if (AdManager.shouldShowExitAd(getApplication())) {
            AdManager.showExitAd(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * In landscape the width takes the longer side of the display and the height the shorter; in
     * portrait it is the reverse. For example, metrics of 1080 by 2340 give width 1080 and height
     * 2340 in portrait, and 2340 and 1080 in landscape.
     */
    private void computeDisplayDimensions(Resources res) {
        DisplayMetrics dm = res.getDisplayMetrics();
        int widthDisplayPixels;
        int heightDisplayPixels;
        //in landscape mode for display the full width and height is opposite
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            widthDisplayPixels = Math.max(dm.widthPixels, dm.heightPixels);
        } else {
            widthDisplayPixels = Math.min(dm.widthPixels, dm.heightPixels);
        }
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            heightDisplayPixels = Math.min(dm.widthPixels, dm.heightPixels);
        } else {
            heightDisplayPixels = Math.max(dm.widthPixels, dm.heightPixels);
        }
    }
}
