/*
 * Tiles one photo onto a letter-sized page so it can be printed or shared. onCreate decodes the
 * photo named by the "imageUrl" extra into printBitmap. The layout spinner and the two spacing
 * radio buttons set rows, columns and addSpacing, and createPrintBitmap reads all three each time
 * it composes a page. Printing hands that page to PrintHelper. Sharing from the menu first saves
 * the page as a PNG through ImageSaveTask and records its path in imagePath; only after the save
 * does it build an ACTION_SEND intent for the chosen app. onDestroy recycles the photo and removes
 * the saved share file.
 */
package com.km.passportphoto;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;

import com.km.cropperlibrary.ImageSaveTask;
import com.km.cropperlibrary.cropper.StorageSettings;
import com.km.passportphoto.utils.BitmapUtils;

import ads.sdk.core.AdManager;

import java.io.File;
import java.util.List;

public class PrintConfigActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private RadioButton addSpacingButton;
    /**
     * Grid size of the composed page, set by the layout spinner. Both start at 1, so a page holds
     * a single copy until another style is picked.
     */
    private int rows = 1;
    private int columns = 1;
    private RadioButton noSpacingButton;
    /**
     * The decoded photo, used both as the preview and as the tile that createPrintBitmap repeats.
     * onDestroy recycles it and sets it to null, so pages can only be composed before then.
     */
    private Bitmap printBitmap;
    private ImageView drawingView;
    private boolean fromCamera;
    private Toolbar toolbar;
    /**
     * Uri string of the source photo, taken from the launching intent. deleteTempFiles also
     * matches it against the MediaStore _data column.
     */
    private String imageUrl;
    private boolean addSpacing;
    /**
     * Path of the last PNG that shareToTarget started saving. Every share method builds its
     * content Uri from this path, and it stays null until a save has been started.
     */
    private String imagePath;

    /**
     * Composes a fresh page on each call, so grid or spacing changes made since the last print are
     * used.
     */
    private void printImage() {
        PrintHelper printHelper = new PrintHelper(this);
        // The whole letter page is scaled onto the paper without cropping.
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        // This local hides the photo field, but createPrintBitmap still tiles the field and
        // returns a new page bitmap.
        Bitmap printBitmap = createPrintBitmap(rows, columns, addSpacing);
        printHelper.printBitmap(getString(R.string.print_job_name), printBitmap);
    }

    /**
     * The letter page in pixels at the screen's density: its size in millimetres converted to
     * inches.
     */
    private Point getLetterPageSize() {
        // Example: at 320 dpi on both axes, 215.9 mm is 8.5 in and 279.4 mm is 11 in, which gives
        // a 2720 x 3520 pixel page. The int casts drop any fraction.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return new Point((int) (dm.xdpi * 215.9F * 0.03937008F), (int) (dm.ydpi * 279.4F * 0.03937008F));
    }
    /**
     * Draws the photo field rowCount x columnCount times onto a new page-sized bitmap, each copy
     * at the photo's own pixel size with no scaling. With spacing on, tile x starts at (x + 1) *
     * spacing + x * width, so there is a gap before the first tile as well as between tiles. For a
     * 600-px-wide photo with 20-px spacing, three columns start at 20, 640 and 1260. Rows use the
     * same formula with the height. Tiles that reach past the page edge are cut off by the canvas
     * bounds.
     */
    private Bitmap createPrintBitmap(int rowCount, int columnCount, boolean addSpacing) {
        Point page = getLetterPageSize();
        int w = page.x;
        int h = page.y;
        int spacing;
        Paint p = new Paint();
        if (!addSpacing) {
            spacing = 0;
        }else {
            spacing = 20;
        }
        Bitmap inkBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(inkBitmap);
        for (int y = 0; y < rowCount; y++) {
            for (int x = 0; x < columnCount; x++) {
                canvas.drawBitmap(printBitmap, ((x + 1) * spacing) + (x * printBitmap.getWidth()), ((y + 1) * spacing) + (y * printBitmap.getHeight()), p);
            }
        }
        return inkBitmap;
    }
    /**
     * NEW_TASK together with CLEAR_TASK empties the current task, so MainActivity becomes its only
     * activity and back does not return here.
     */
    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Removes the saved share file, deletes MediaStore image rows whose _data equals imageUrl, and
     * notifies observers of the file's FileProvider Uri. Any exception is caught and printed, so
     * cleanup never stops the caller.
     */
    private void deleteTempFiles(String path) {
        try {
            File file = new File(path);
            file.delete();
            getApplicationContext().getContentResolver()
                    .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{imageUrl});
            getApplicationContext().getContentResolver().notifyChange(FileProvider.getUriForFile(getBaseContext(), getPackageName() + ".FileProvider",file), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareImage() {
        // The file is exposed through the "<package>.FileProvider" authority, which must match the
        // declared provider.
        Uri imgUri = FileProvider.getUriForFile(getBaseContext(), getPackageName() + ".FileProvider", new File(imagePath));
        // The second setType replaces the first, so the intent is sent as image/jpeg, and the
        // chooser lists every app that accepts it.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String appPackageName = this.getPackageName();
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        shareIntent.setType("text/plain");
        shareIntent.setType("image/jpeg");
        String appName = this.getString(R.string.shared_by_dexati);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        // The referrer medium here is genericshare. Each targeted share method below uses its own
        // medium value instead.
        String linkToSend = appName + " " + this.getString(R.string.share_link) + appPackageName + "&referrer=utm_source%3Dsocialshare%26utm_medium%3Dgenericshare";
        shareIntent.putExtra(Intent.EXTRA_TEXT, " " + linkToSend);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.lbl_share_img)));
    }
    /**
     * Shows an ad first if one is ready. When opened from the camera, it returns to MainActivity
     * before closing.
     */
    private void exitActivity() {
        if(AdManager.isInterstitialReady(getApplication()) ) {
            AdManager.showInterstitial();
        }
        if(fromCamera) {
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }
        finish();
    }
    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that becomes
     * false. onCreateOptionsMenu uses this check and the four below to show or hide the share
     * items.
     */
    public Boolean isFacebookInstalled() {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public Boolean isInstagramInstalled() {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public Boolean isSnapchatInstalled() {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.snapchat.android", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public Boolean isTwitterInstalled() {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.twitter.android", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public Boolean isWhatsappInstalled() {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Saves croppedBmp, then calls the share method that matches target. The file name is the
     * current time in milliseconds plus StorageSettings.fileSuffix and ".png", so each share gets
     * its own file. imagePath is assigned before the task starts because the share methods read it
     * inside onSaved. A target matching none of the branches still saves the file but opens
     * nothing.
     */
    public void shareToTarget(int target,Bitmap croppedBmp) {

        String imgSavePath = StorageSettings.getInstance(getBaseContext()).saveDirectory;
        File saveDirectory= new File(imgSavePath); //if there is no such directory, create new
        // mkdirs returns false when the directory already exists. The result is ignored, since in
        // both cases the save goes ahead.
        saveDirectory.mkdirs();
        long fileName = System.currentTimeMillis();
        String savedFileName=fileName +StorageSettings.fileSuffix + ".png";

        imagePath = imgSavePath + File.separator + savedFileName;
        new ImageSaveTask(this,
                croppedBmp,
                new ImageSaveTask.OnSaveListener() {
                    @Override
                    public void onSaved(File file) {
                        if(target == (R.id.share_whatsapp)) {
                            shareToWhatsapp();
                        } else if(target == (R.id.share_facebook)){
                            shareToFacebook();
                        } else if(target == (R.id.share_twitter)){
                            shareToTwitter();
                        } else if(target == (R.id.share_insta)){
                            shareToInstagram();
                        }else if(target == (R.id.share_snap)){
                            shareToSnapchat();
                        } else if(target == (R.id.share_all)) {
                            shareImage();
                        }
                    }
                },
                imagePath).execute();
    }
    /**
     * Click handler for the share icons, mapping each view id to a share method. These methods
     * read imagePath directly, so they need a file already saved by shareToTarget. Ids not listed
     * do nothing.
     */
    public void onShareClick(View v) {
        switch (v.getId()) {
            case R.id.imgView_whatsapp:
                shareToWhatsapp();
                break;
            case R.id.imgView_instagram:
                shareToInstagram();
                break;
            case R.id.imgView_facebook:
                shareToFacebook();
                break;
            case R.id.imgView_twitter:
                shareToTwitter();
                break;
            case R.id.imgView_snapchat:
                shareToSnapchat();
                break;
            case R.id.imgView_share:
                shareImage();
                break;
        }
    }

    /**
     * Builds an ACTION_SEND intent with the saved image as EXTRA_STREAM and a link as EXTRA_TEXT.
     * It then scans the apps that can handle the intent for the first package name whose lowercase
     * form starts with the target prefix, and pins the intent to it with setPackage. If nothing
     * matches, the intent stays implicit and the system resolves it among all handlers. The four
     * share methods below follow the same steps and differ only in the prefix and the referrer
     * medium.
     */
    public void shareToFacebook(){

        Uri imgUri = FileProvider.getUriForFile(getBaseContext(), getPackageName() + ".FileProvider", new File(imagePath));
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String appPackageName = this.getPackageName();
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        shareIntent.setType("text/plain");
        String appName = this.getString(R.string.shared_by_dexati);
        String linkToSend = appName + " " + this.getString(R.string.share_link) + appPackageName + "&referrer=utm_source%3Dsocialshare%26utm_medium%3Dfacebook";
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, " " + linkToSend);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : activityList) {
            // startsWith also accepts any package whose name extends the prefix, and break keeps
            // only the first one in the query order.
            if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook.katana")) {

                final String packageName = app.activityInfo.packageName;
                shareIntent.setPackage(packageName);

                break;
            }
        }
        // startActivity throws ActivityNotFoundException if no installed app accepts the intent at
        // all.
        startActivity(shareIntent);
    }

    public void shareToInstagram(){
        Uri imgUri = FileProvider.getUriForFile(getBaseContext(), getPackageName() + ".FileProvider", new File(imagePath));
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String appPackageName = this.getPackageName();
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        shareIntent.setType("text/plain");
        String appName = this.getString(R.string.shared_by_dexati);
        String linkToSend = appName + " " + this.getString(R.string.share_link) + appPackageName + "&referrer=utm_source%3Dsocialshare%26utm_medium%3Dinstagram";
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, " " + linkToSend);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).toLowerCase().startsWith("com.instagram.android")) {

                final String packageName = app.activityInfo.packageName;
                shareIntent.setPackage(packageName);

                break;
            }
        }

        startActivity(shareIntent);
    }

    public void shareToSnapchat(){
        Uri imgUri = FileProvider.getUriForFile(getBaseContext(), getPackageName() + ".FileProvider", new File(imagePath));
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String appPackageName = this.getPackageName();
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        shareIntent.setType("text/plain");
        String appName = this.getString(R.string.shared_by_dexati);
        String linkToSend = appName + " " + this.getString(R.string.share_link) + appPackageName + "&referrer=utm_source%3Dsocialshare%26utm_medium%3Dsnapchat";
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, " " + linkToSend);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).toLowerCase().startsWith("com.snapchat.android")) {

                final String packageName = app.activityInfo.packageName;
                shareIntent.setPackage(packageName);

                break;
            }
        }
        startActivity(shareIntent);
    }

    public void shareToTwitter(){
        Uri imgUri = FileProvider.getUriForFile(getBaseContext(), getPackageName() + ".FileProvider", new File(imagePath));
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String appPackageName = this.getPackageName();
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        shareIntent.setType("text/plain");
        String appName = this.getString(R.string.shared_by_dexati);
        String linkToSend = appName + " " + this.getString(R.string.share_link) + appPackageName;
        // Unlike the other targets, this text is only the link with the twitter medium, without
        // the app-name prefix or the leading space. The linkToSend built above is not what gets
        // sent.
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, this.getString(R.string.share_link) + appPackageName + "&referrer=utm_source%3Dsocialshare%26utm_medium%3Dtwitter");
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).toLowerCase().startsWith("com.twitter.android")) {

                final String packageName = app.activityInfo.packageName;
                shareIntent.setPackage(packageName);

                break;
            }
        }
        startActivity(shareIntent);
    }
    public void shareToWhatsapp() {
        Uri imgUri = FileProvider.getUriForFile(getBaseContext(), getPackageName() + ".FileProvider", new File(imagePath));
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String appPackageName = this.getPackageName();
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        shareIntent.setType("text/plain");
        String appName = this.getString(R.string.shared_by_dexati);
        String linkToSend = appName + " " + this.getString(R.string.share_link) + appPackageName + "&referrer=utm_source%3Dsocialshare%26utm_medium%3Dwhatsapp";
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, " " + linkToSend);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).toLowerCase().startsWith("com.whatsapp")) {

                final String packageName = app.activityInfo.packageName;
                shareIntent.setPackage(packageName);

                break;
            }
        }
        startActivity(shareIntent);
    }

    /**
     * Back goes through exitActivity, so the interstitial and the return to MainActivity after the
     * camera apply just as they do for the toolbar up arrow.
     */
    @Override
    public void onBackPressed() {
        exitActivity();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (compoundButton.getId()) {
            case R.id.rb_no_spacing:
                if(checked) {
                    addSpacing = false;
                }
                break;
            case R.id.rb_add_spacing:
                if(checked) {
                    addSpacing = true;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_no_spacing: case R.id.ll_no_spacing:
                addSpacingButton.setChecked(false);
                noSpacingButton.setChecked(true);
                break;
            case R.id.rb_add_spacing: case R.id.ll_add_spacing:
                addSpacingButton.setChecked(true);
                noSpacingButton.setChecked(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_config);

        drawingView = (ImageView) findViewById(R.id.drawingView);
        toolbar = findViewById(R.id.action_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator((R.drawable.ic_arrow_back));
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">"+getString(R.string.print)+"</font>"));

        imageUrl = getIntent().getStringExtra("imageUrl");
        // Uri.parse below needs the "imageUrl" extra. Without it, the parse throws and onCreate
        // does not finish.
        fromCamera = getIntent().getBooleanExtra("isCameraActivity",false);
        // The photo is decoded at its own size, up to the letter page it is tiled on. That same
        // bitmap is previewed and tiled for printing, so each copy prints at the photo's size.
        Point page = getLetterPageSize();
        // loadScaledBitmap is given the page size as its limits.
        printBitmap = BitmapUtils.loadScaledBitmap(this,page.x,page.y,false, Uri.parse(imageUrl),null);
        drawingView.setImageBitmap(printBitmap);
        refreshLayout();
        LinearLayout addSpacingOption = findViewById(R.id.ll_add_spacing);
        LinearLayout noSpacingOption = findViewById(R.id.ll_no_spacing);
        addSpacingOption.setOnClickListener(this);
        noSpacingOption.setOnClickListener(this);
        addSpacingButton = findViewById(R.id.rb_add_spacing);
        noSpacingButton = findViewById(R.id.rb_no_spacing);
        addSpacingButton.setOnCheckedChangeListener(this);
        noSpacingButton.setOnCheckedChangeListener(this);
        addSpacingButton.setOnClickListener(this);
        noSpacingButton.setOnClickListener(this);
        // The listeners are attached before this call, so it reaches onCheckedChanged and
        // addSpacing starts out true.
        addSpacingButton.setChecked(true);

        String[] layoutOptions = getResources().getStringArray(R.array.print_styles);

        AppCompatSpinner layoutDropdown = findViewById(R.id.dropdown_print_styles);
        layoutDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions map to grids: 0 is one copy, 1 is 2 rows x 3 columns, 2 is 2 x
                // 4 and 3 is 4 x 2. Any other position keeps the grid already set.
                switch (position) {
                    case 0:
                        rows = 1;
                        columns = 1;
                        break;
                    case 1:
                        rows = 2;
                        columns = 3;
                        break;
                    case 2:
                        rows = 2;
                        columns = 4;
                        break;
                    case 3:
                        rows = 4;
                        columns = 2;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // An interstitial is shown on arrival only if one is ready. Otherwise nothing is shown and
        // nothing waits.
        if(AdManager.isInterstitialReady(getApplication()) ) {
            AdManager.showInterstitial();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_print_activity, menu);
        // Each app-specific share item is visible only when its app's package is installed. Items
        // not touched here keep the visibility set in the menu resource.
        if(menu != null) {
            if(isFacebookInstalled()) {
                menu.findItem(R.id.share_facebook).setVisible(true);
            } else {
                menu.findItem(R.id.share_facebook).setVisible(false);
            }
            if(isWhatsappInstalled()) {
                menu.findItem(R.id.share_whatsapp).setVisible(true);
            } else {
                menu.findItem(R.id.share_whatsapp).setVisible(false);
            }
            if(isInstagramInstalled()) {
                menu.findItem(R.id.share_insta).setVisible(true);
            } else {
                menu.findItem(R.id.share_insta).setVisible(false);
            }
            if(isSnapchatInstalled()) {
                menu.findItem(R.id.share_snap).setVisible(true);
            } else {
                menu.findItem(R.id.share_snap).setVisible(false);
            }
            if(isTwitterInstalled()) {
                menu.findItem(R.id.share_twitter).setVisible(true);
            } else {
                menu.findItem(R.id.share_twitter).setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // recycle bitmap
        if (printBitmap != null) {
            // After recycle the photo can no longer be drawn. Setting the field to null marks it
            // as gone for any later check.
            printBitmap.recycle();
            printBitmap = null;
        }
        // When nothing was shared, imagePath is still null, so the File constructor throws
        // NullPointerException. deleteTempFiles catches it.
        deleteTempFiles(imagePath);
        super.onDestroy();
    }

    /**
     * Home clears the task back to MainActivity, the up arrow exits the same way as back, and
     * menu_share itself is skipped. Every other id is treated as a share target: a page is
     * composed from the current choices and passed to shareToTarget, which matches the id against
     * the share items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home) {
            goHome();
        }
        else if (id==android.R.id.home) {
            exitActivity();
        }
        else if (id != R.id.menu_share) {
            final Bitmap printBitmap = createPrintBitmap(rows, columns, addSpacing);
            shareToTarget(id, printBitmap);
        }
        // Returning false lets the framework keep handling the item, even when one of the branches
        // above already acted on it.
        return false;
    }

    /**
     * Takes a View so it can serve as a click handler. The view itself is not used.
     */
    public void onPrintPressed(View view) {
        printImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshLayout();
    }

    public void refreshLayout() {
    }
}
