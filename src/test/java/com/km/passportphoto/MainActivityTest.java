/*
 * Checks the home screen and the photo pipeline. A photo is picked from the gallery or taken with
 * the camera. The app runs a face task on it, sends it through UCrop with request code 69, and
 * then opens the cropper on a straightened copy carrying a default country size. Helpers register
 * intent handlers, write solid-colour JPEGs, and poll the main looper until background work starts
 * the next activity. Other tests cover recreation during capture, refused or cancelled results,
 * the face angle, the permission snackbar, and the navigation drawer.
 */
package com.km.passportphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.km.cropperlibrary.CropperLibMainActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Offline: the first-time registration is skipped, so no test reaches out of the machine.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Registers a handler for the intent with the package manager, so that the activity can
     * resolve the gallery or camera intent.
     */
    private void resolvable(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.other";
        info.activityInfo.name = "com.example.other.Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Writes a solid-colour JPEG and closes the stream. This lets it serve both a file and a
     * MediaStore output stream.
     */
    private static void photo(OutputStream out, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 90));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
    }

    private File photo(String name, int width, int height) throws IOException {
        File file = new File(app.getFilesDir(), name);
        photo(new FileOutputStream(file), width, height);
        return file;
    }

    /** Waits for the next activity the activity starts for a result (background tasks included). */
    private static Intent awaitStarted(Activity activity, Class<?> target) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadow.peekNextStartedActivityForResult();
            Intent next = started == null ? null : started.intent;
            if (next != null) {
                assertEquals(target.getName(), next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
                return next;
            }
            Thread.sleep(10);
        }
        fail("nothing started");
        return null;
    }

    /** From the picked or captured photo to the cropper: face task, UCrop (request 69), cropper. */
    private Intent straightenAndCrop(MainActivity activity, int width, int height) throws Exception {
        awaitStarted(activity, UCropActivity.class);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        ActivityController<UCropActivity> ucrop = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup();
        // UCrop does its work in the background, so the loop polls for up to about ten seconds
        // until the activity finishes.
        for (int i = 0; i < 1000 && !ucrop.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(ucrop.get()).getResultCode());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(ucrop.get()).getResultIntent());

        Intent cropper = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropperLibMainActivity.class.getName(), cropper.getComponent().getClassName());
        // The straightened photo (no face under the host, so angle 0: same size) is what the cropper opens.
        Bitmap straight = BitmapFactory.decodeFile(cropper.getData().getPath());
        assertEquals(new File(activity.getCacheDir(), "CropImage.jpg").getPath(), cropper.getData().getPath());
        assertEquals(width, straight.getWidth());
        assertEquals(height, straight.getHeight());
        return cropper;
    }

    /**
     * IS_LANDSCAPE defaults to true in this check, so the assertion only passes if the extra is
     * explicitly sent as false.
     */
    private static void assertCountry(Intent cropper, String country, int width, int height, String dim, String unit) {
        assertEquals(country, cropper.getStringExtra("country"));
        assertEquals(width, cropper.getIntExtra("ASPECT_WIDTH", 0));
        assertEquals(height, cropper.getIntExtra("ASPECT_HEIGHT", 0));
        assertEquals(dim, cropper.getStringExtra("dim"));
        assertEquals(unit, cropper.getStringExtra("type"));
        assertFalse(cropper.getBooleanExtra("IS_LANDSCAPE", true));
    }

    /** Draws the screen for a second of frames, as the display would, so the drawer slides. */
    private static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void startShowsHomeWithDrawerAndBannerSlot() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewBottom).getVisibility());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer starts closed. The menu button opens it and a second press closes it again.
        assertFalse(drawer.isDrawerVisible(Gravity.LEFT));
        activity.findViewById(R.id.image_menu).performClick();
        frames(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        activity.findViewById(R.id.image_menu).performClick();
        frames(activity);
        assertFalse(drawer.isDrawerVisible(Gravity.LEFT));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(3, nav.getMenu().size());
    }

    @Test
    public void galleryPhotoEndsInCropperWithDefaultCountry() throws Exception {
        resolvable(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        MainActivity activity = start();
        activity.findViewById(R.id.button_new_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imageview_gallery).performClick();
        // Choosing gallery dismisses the source dialog before the picker is launched.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri picked = Uri.fromFile(photo("mine.jpg", 120, 160));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        Intent cropper = straightenAndCrop(activity, 120, 160);
        assertCountry(cropper, "United States of America (USA)", 51, 51, "2 x 2 inch", "inch");
    }

    @Test
    public void cameraPhotoEndsInCropperWithDefaultCountry() throws Exception {
        resolvable(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        MainActivity activity = start();
        activity.findViewById(R.id.button_new_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imageview_camera).performClick();

        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera is given a MediaStore Uri whose row already exists before the shot. That row
        // is named "Passport Photo" followed by digits and ".jpg", with type image/jpeg.
        Uri target = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (Cursor row = app.getContentResolver().query(target, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertTrue(row.getString(row.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)).matches("Passport Photo\\d+\\.jpg"));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
        }
        // The camera app writes the shot through the MediaStore Uri.
        photo(app.getContentResolver().openOutputStream(target), 90, 60);
        // The result carries no data, so the photo must be read back from the stored output Uri.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        Intent cropper = straightenAndCrop(activity, 90, 60);
        assertCountry(cropper, "United States of America (USA)", 51, 51, "2 x 2 inch", "inch");
    }

    @Test
    public void cameraPhotoSurvivesTheActivityBeingRecreated() throws Exception {
        resolvable(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.button_new_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imageview_camera).performClick();
        Uri target = shadowOf(home.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(app.getContentResolver().openOutputStream(target), 90, 60);
        // e.g. rotated while the camera app is open
        home.recreate();
        home.get().onActivityResult(125, Activity.RESULT_OK, null);
        straightenAndCrop(home.get(), 90, 60);
    }

    @Test
    public void galleryPhotoWhoseReadIsRefusedStartsNothing() {
        MainActivity activity = start();
        Uri refused = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(refused, () -> {
            throw new SecurityException("permission revoked");
        });
        activity.onActivityResult(124, Activity.RESULT_OK, new Intent().setData(refused));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void defaultCountryFollowsTheSimCountryInListOrder() throws Exception {
        // With SIM country "in", the default becomes India, 35 by 45 mm. cropWithDefaultSpec
        // starts the cropper straight away, so no waiting is needed.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        MainActivity activity = start();
        activity.cropWithDefaultSpec(photo("x.jpg", 10, 10).getPath());
        assertCountry(shadowOf(activity).getNextStartedActivity(), "India", 35, 45, "35 x 45 mm", "mm");
    }

    @Test
    public void cancelledPickOrCropStartsNothing() {
        MainActivity activity = start();
        activity.onActivityResult(124, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(125, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(69, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void faceAngleIsTheTurnThatLevelsTheEyes() {
        MainActivity activity = start();
        // level eyes anywhere in the photo need no turn
        assertEquals(0f, activity.computeFaceAngle(new PointF(300, 400), new PointF(360, 400)), 1e-4f);
        // a head leaning right: turning by the angle, as the straighten screen does, levels the eyes
        float angle = activity.computeFaceAngle(new PointF(300, 400), new PointF(360, 430));
        Matrix turn = new Matrix();
        turn.setRotate(angle);
        float[] eyes = {300, 400, 360, 430};
        turn.mapPoints(eyes);
        assertEquals(eyes[1], eyes[3], 1e-3f);
        assertTrue(eyes[0] < eyes[2]);
    }

    @Test
    public void deniedStoragePermissionOffersTheSettingsScreen() {
        MainActivity activity = start();
        activity.onRequestPermissionsResult(125, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        TextView action = find(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_action);
        assertEquals(app.getString(R.string.goToPermissionSetting), action.getText().toString());
        action.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    /**
     * Fails the test if the view is missing, then casts it unchecked to the type the caller
     * expects.
     */
    private static <T extends View> T find(View root, int id) {
        View found = root.findViewById(id);
        assertNotNull(found);
        @SuppressWarnings("unchecked") T view = (T) found;
        return view;
    }

    @Test
    public void drawerOpensPassportPhotosAndPrivacyPolicyAndBackCloses() {
        MainActivity activity = start();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The drawer's menu items are triggered directly: saved photos opens ViewCreationActivity
        // and the privacy policy opens a browser view intent.
        nav.getMenu().performIdentifierAction(R.id.nav_passportphotos, 0);
        assertEquals(ViewCreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_privacy_policy, 0);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://service.example/passportcamera.html", browser.getDataString());
        // With the drawer closed, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
