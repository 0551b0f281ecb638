/*
 * Drives the cropper screen and CropImageView under Robolectric, using plain green PNGs written to
 * a temporary folder. The screen tests start CropperLibMainActivity with the extras it reads and
 * wait for the loading dialog to close. They then check the crop window, the labels, and the PNG
 * saved before the adjust screen starts. The window is measured by drawing the view into a bitmap
 * and taking the bounds of pixels that are still exactly green. waitFor pumps the main looper
 * until its condition holds or about five seconds pass.
 */
package com.km.cropperlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.km.cropperlibrary.cropper.CropImageView;
import com.km.cropperlibrary.cropper.StorageSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CropperTest {
    /**
     * An opaque green; any dimming or blending changes it, so an exact match marks a pixel of the
     * undimmed window.
     */
    private static final int GREEN = 0xFF40C040;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Uri photo(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(GREEN);
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms each, about 5 s in all, and each round runs the pending
        // main-looper work.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the cropper as MainActivity does. */
    private Activity startCropper(Uri data) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropperLibMainActivity.class)
                .setData(data).putExtra("IS_LANDSCAPE", false).putExtra("country", "India")
                .putExtra("ASPECT_WIDTH", 35).putExtra("ASPECT_HEIGHT", 45).putExtra("dim", "35 x 45 mm")
                .putExtra("type", "mm").putExtra("icon for back button", R.drawable.ic_arrow_back_black_24dp)
                .putExtra("top bar background", Color.BLUE);
        return Robolectric.buildActivity(CropperLibMainActivity.class, intent).setup().get();
    }

    /** Waits for the photo to load and face detection to end. */
    private static void awaitFace() throws InterruptedException {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && !dialog.isShowing();
        });
    }

    /** The window, as the bounds of the photo's undimmed pixels the view draws. */
    private static Rect window(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // The rect starts inverted, so the first union sets it to that pixel; with no green pixel
        // it stays empty.
        Rect r = new Rect(shot.getWidth(), shot.getHeight(), 0, 0);
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                if (shot.getPixel(x, y) == GREEN) {
                    r.union(x, y, x + 1, y + 1);
                }
            }
        }
        return r;
    }

    private static Intent pressDone(Activity activity) throws InterruptedException {
        // Starts left over from earlier steps are drained, so the start read after the click is
        // the one this click caused.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        activity.findViewById(IdResources.btn_done).performClick();
        // peek leaves the start in place so that it can be taken below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Bitmap savedPng(Intent started, int dimX, int dimY, String unit) throws Exception {
        assertEquals("com.km.passportphoto.PhotoAdjustActivity", started.getComponent().getClassName());
        assertEquals(dimX, started.getIntExtra("dimX", 0));
        assertEquals(dimY, started.getIntExtra("dimY", 0));
        assertEquals(unit, started.getStringExtra("unit"));
        File file = new File(started.getStringExtra("imageUrl"));
        // The PNG must lie directly in the cropper's working folder and carry its suffix.
        assertEquals(StorageSettings.getInstance(RuntimeEnvironment.getApplication()).directory, file.getParent());
        assertTrue(file.getName().endsWith(StorageSettings.fileSuffix + ".png"));
        return BitmapFactory.decodeStream(new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void doneSavesTheOvalCropAtTheCountrySizeAndOpensAdjust() throws Exception {
        Activity activity = startCropper(photo(600, 800));
        awaitFace();
        View crop = activity.findViewById(IdResources.cropImageView);
        // The description gives the size in the chosen unit with one decimal place.
        assertEquals("35.0 mm × 45.0 mm", crop.getContentDescription());
        Rect w = window(crop);
        // The window's width to height must be 35:45, about 0.778, within 0.02.
        assertEquals(35 / 45f, w.width() / (float) w.height(), 0.02f);

        // 35 x 45 mm at 160 dpi.
        Bitmap png = savedPng(pressDone(activity), 35, 45, "mm");
        // 35 mm is 35 / 25.4 × 160 = 220.5 px, and 45 mm is 283.5 px, so the sizes come out at 220
        // and 283.
        assertEquals(220, png.getWidth());
        assertEquals(283, png.getHeight());
        // Opposite corners are transparent while the centre keeps the photo's green, so only the
        // inside of the crop is kept.
        assertEquals(0, Color.alpha(png.getPixel(0, 0)));
        assertEquals(0, Color.alpha(png.getPixel(219, 282)));
        assertEquals(GREEN, png.getPixel(110, 141));

        // Another country: the window, the labels and the saved size follow it.
        activity.findViewById(R.id.cropper_country_bar).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.km.passportphoto.CountrySelectionExpandableActivity", pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("fromCropper", false));
        // The picker's result is fed back as if the user had chosen a 2 x 2 inch country with dimX
        // and dimY 51.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("dimX", 51)
                .putExtra("dimY", 51).putExtra("unit", "inch").putExtra("dimText", "2 x 2 inch")
                .putExtra("country", "United States of America (USA)"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 x 2 inch", ((TextView) activity.findViewById(IdResources.textview_dimensions)).getText().toString());
        assertEquals("United States of America (USA)", ((TextView) activity.findViewById(IdResources.textview_country_name)).getText().toString());
        assertEquals("2.0 inches × 2.0 inches", crop.getContentDescription());
        Rect square = window(crop);
        assertEquals(1f, square.width() / (float) square.height(), 0.02f);

        // The saved file is checked with dimX and dimY 51 and unit mm: 51 / 25.4 × 160 = 321.3, so
        // it is 321 px square.
        png = savedPng(pressDone(activity), 51, 51, "mm");
        assertEquals(321, png.getWidth());
        assertEquals(321, png.getHeight());

        // A custom size carries no country: the custom label shows, as at the start.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("dimX", 30)
                .putExtra("dimY", 40).putExtra("unit", "mm"));
        shadowOf(Looper.getMainLooper()).idle();
        // The result with no country extra brings back the custom label.
        assertEquals(activity.getString(StringResources.custom), ((TextView) activity.findViewById(IdResources.textview_country_name)).getText().toString());
    }

    @Test
    public void gotItHidesTheHelpAndBackCloses() throws Exception {
        Activity activity = startCropper(photo(60, 80));
        awaitFace();
        View overlay = activity.findViewById(IdResources.helpOverlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        activity.findViewById(R.id.cropper_got_it).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // The choice is also stored, as show_help false in the cropper_help preferences.
        assertFalse(activity.getSharedPreferences("cropper_help", 0).getBoolean("show_help", true));
        activity.findViewById(IdResources.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadablePhotoShowsTheCropError() throws Exception {
        // A file Uri that was never created makes loading fail.
        startCropper(Uri.fromFile(new File(tmp.getRoot(), "missing.png")));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Could not crop the photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropScreenResultIsSavedAtTheCountrySize() throws Exception {
        Activity activity = startCropper(photo(600, 800));
        awaitFace();
        CropFragment fragment = (CropFragment) ((CropperLibMainActivity) activity).getSupportFragmentManager().getFragments().get(0);
        // Delivers a result straight to the fragment, with request code 203 and a 100 x 100 image;
        // the saved width is still 220, the country size, not the image's size.
        fragment.onActivityResult(203, Activity.RESULT_OK, new Intent().setData(photo(100, 100)));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(220, savedPng(shadowOf(activity).getNextStartedActivity(), 35, 45, "mm").getWidth());
    }

    @Test
    public void failedSaveShowsTheErrorAndOpensNothing() throws Exception {
        Activity activity = startCropper(photo(60, 80));
        awaitFace();
        // The working folder is emptied and deleted, and a plain file is put at its path, so the
        // save there fails.
        File work = new File(StorageSettings.getInstance(activity).directory);
        for (File f : work.listFiles()) {
            f.delete();
        }
        work.delete();
        work.createNewFile();
        activity.findViewById(IdResources.btn_done).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something Wrong", ShadowToast.getTextOfLatestToast());
        // No activity is started after the failed save.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private static void drag(View view, float x, float y, float dx, float dy) {
        // A three-event gesture with the move and the up at the same point, so the whole offset is
        // applied in one move.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void windowFollowsFaceAndTouchWithinThePhotoKeepingItsAspect() throws Exception {
        // The view is tested alone, laid out at 400 x 400 without an activity.
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // The 3:4 ratio holds for every case below.
        view.setAspectRatio(3, 4);
        boolean[] loaded = new boolean[1];
        view.setOnSetImageUriCompleteListener((v, uri, error, bitmap) -> loaded[0] = error == null);
        view.setImageUriAsync(photo(300, 400));
        waitFor(() -> loaded[0]);

        // Photo 300 x 400 shown unscaled at x 50; the window is 80% of it, centred.
        assertEquals(new Rect(81, 41, 319, 359), window(view));
        // On the face (photo x 20..120, y 40..160): face 60% of the height, moved inside the photo.
        view.setFaceRect(new RectF(20, 40, 120, 160));
        // At 60%, a face 120 px high gives a window 200 px high and 150 px wide, centred on the
        // face's screen point (120, 100), so x runs 45..195. That is pushed to the photo's left
        // edge at 50, giving x 50..200 and y 0..200, which shows as 51..199 by 1..199.
        assertEquals(new Rect(51, 1, 199, 199), window(view));
        view.setFaceRect(null);
        // Clearing the face brings back the default centred window.
        assertEquals(new Rect(81, 41, 319, 359), window(view));

        // A corner drag resizes about the opposite corner and keeps 3:4, up to the photo's edge.
        drag(view, 80, 360, -10, 80);
        // The bottom-left corner (80, 360), pulled to (70, 440), stops at the photo's bottom at
        // 400. That makes the height 360, and the width is 360 × 3/4 = 270 from the fixed right
        // edge at 320, so the window runs x 50..320 and y 40..400.
        assertEquals(new Rect(51, 41, 319, 399), window(view));
        // A drag inside moves the window, stopping at the photo's edges.
        drag(view, 200, 200, 100, -100);
        // Moving the 270 x 360 window by (100, -100) would give x 150..420 and y -60..300. It is
        // held at the photo's right edge at 350 and its top at 0, so it runs x 80..350 and y
        // 0..360.
        assertEquals(new Rect(81, 1, 349, 359), window(view));
    }
}
