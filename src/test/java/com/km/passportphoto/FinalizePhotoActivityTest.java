/*
 * Checks the final photo screen. Save writes a JPEG into the "Passport Photo" album under DCIM,
 * registers it with MediaStore, shows a toast and opens the print screen. A save that is still
 * running when the screen is destroyed still writes the file but opens nothing. The adjust and
 * recut buttons close the screen with different result codes. The source photo and the host setup
 * come from PrintConfigActivityTest helpers.
 */
package com.km.passportphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinalizePhotoActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The photo is saved to disk first, and its path is passed as "imageUrl".
     */
    private FinalizePhotoActivity start() throws Exception {
        Intent intent = new Intent(context, FinalizePhotoActivity.class)
                .putExtra("imageUrl", PrintConfigActivityTest.savePhoto(context));
        return Robolectric.buildActivity(FinalizePhotoActivity.class, intent).setup().get();
    }

    @Test
    public void saveWritesAJpegIntoTheGalleryThenOpensPrintAndShare() throws Exception {
        PrintConfigActivityTest.host();
        // As on a device, DCIM lies in shared storage.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        FinalizePhotoActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // The save runs in the background and posts its result back to the main looper. Idling
        // that looper lets the file, the toast and the print launch all take place before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrintConfigActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("imageUrl"));
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Passport Photo");
        assertEquals(album, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath(), opts);
        assertEquals("image/jpeg", opts.outMimeType);
        // The JPEG keeps the source's 300 by 360 size. Its centre colour is checked against
        // bounds, not an exact value, because JPEG compression changes pixels.
        assertEquals(300, jpeg.getWidth());
        assertEquals(360, jpeg.getHeight());
        int middle = jpeg.getPixel(150, 180);
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 60);
        // Exactly one MediaStore row carries the file's display name, which shows the save
        // registers the photo in the gallery as well as writing it.
        try (Cursor row = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{saved.getName()}, null)) {
            assertEquals(1, row.getCount());
        }
        assertEquals("Photo Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveStillRunningWhenTheScreenClosesWritesThePhotoAndOpensNothing() throws Exception {
        PrintConfigActivityTest.host();
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        List<Runnable> saves = new ArrayList<>();
        // Save tasks are collected here instead of being run, so the screen can be destroyed while
        // its save has not yet started.
        ShadowPausedAsyncTask.overrideExecutor(saves::add);
        Intent intent = new Intent(context, FinalizePhotoActivity.class)
                .putExtra("imageUrl", PrintConfigActivityTest.savePhoto(context));
        ActivityController<FinalizePhotoActivity> screen = Robolectric.buildActivity(FinalizePhotoActivity.class, intent).setup();
        shadowOf(screen.get()).clickMenuItem(R.id.action_save);
        screen.pause().stop().destroy();
        // Running the held save after destroy must still write one readable JPEG. Idling then
        // delivers the completion step, which must not start any activity on the dead screen.
        saves.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Passport Photo");
        File[] saved = album.listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertEquals(300, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void adjustAndRecutFinishWithTheirResultCodes() throws Exception {
        FinalizePhotoActivity adjust = start();
        adjust.findViewById(R.id.btn_adjust_photo).performClick();
        assertTrue(adjust.isFinishing());
        // Adjust finishes with RESULT_CANCELED and recut with RESULT_OK, so the caller tells the
        // two buttons apart by result code alone.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(adjust).getResultCode());

        FinalizePhotoActivity recut = start();
        recut.findViewById(R.id.btn_recut_photo).performClick();
        assertTrue(recut.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recut).getResultCode());
    }
}
