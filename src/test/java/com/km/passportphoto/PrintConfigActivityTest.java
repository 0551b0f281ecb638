/*
 * Robolectric tests for the print layout screen: choosing a grid style and spacing, printing,
 * sharing the saved page, and leaving by home or back. PrintRecorder replaces the system print
 * manager, so a print call only records the job name and document adapter. printedPage then reads
 * the page bitmap from that adapter. setUp saves a fresh photo and runs host, so save tasks run
 * inline and a share's file exists by the time the started intent is read.
 */
package com.km.passportphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.DisplayMetrics;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintConfigActivityTest.PrintRecorder.class)
public class PrintConfigActivityTest {

    /** Records what reaches the system print service. */
    @Implements(PrintManager.class)
    public static class PrintRecorder {
        /**
         * These fields are static so the test can read what the activity passed in; setUp clears
         * both before each test.
         */
        static String job;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            job = name;
            adapter = documentAdapter;
            // The tests only read the recorded name and adapter, so no print job is returned.
            return null;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private String photo;

    /**
     * A 300 x 360 blue photo, larger than half the screen, whose top-left 10 x 10 corner is red:
     * one red square per copy.
     */
    static String savePhoto(Context context) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 360, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The 10 x 10 red corner gives exactly 100 red pixels per copy, which redPixels counts.
        for (int y = 0; y < 10; y++) for (int x = 0; x < 10; x++) bitmap.setPixel(x, y, Color.RED);
        File file = new File(context.getCacheDir(), "photo_passport.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Runs the save tasks at once; FileProvider caches its roots per process, so they are dropped. */
    static void host() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Before
    public void setUp() throws Exception {
        photo = savePhoto(context);
        PrintRecorder.job = null;
        PrintRecorder.adapter = null;
        host();
    }

    private PrintConfigActivity start(boolean fromCamera) {
        // isCameraActivity decides where back leads; the last test starts the screen both ways.
        Intent intent = new Intent(context, PrintConfigActivity.class)
                .putExtra("imageUrl", photo).putExtra("isCameraActivity", fromCamera);
        return Robolectric.buildActivity(PrintConfigActivity.class, intent).setup().get();
    }

    private static int redPixels(Bitmap page) {
        int[] px = new int[page.getWidth() * page.getHeight()];
        page.getPixels(px, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
        int red = 0;
        // Only exact opaque red counts, so blue, transparent gaps and blended pixels are ignored.
        for (int p : px) if (p == Color.RED) red++;
        return red;
    }

    private Bitmap printedPage(PrintConfigActivity activity) {
        // The adapter is cleared first so a page left from an earlier print in the loop cannot be
        // read again.
        PrintRecorder.adapter = null;
        activity.findViewById(R.id.btn_print).performClick();
        assertEquals(context.getString(R.string.print_job_name), PrintRecorder.job);
        // mBitmap is the adapter's private page bitmap, reached through reflection.
        return ReflectionHelpers.getField(PrintRecorder.adapter, "mBitmap");
    }

    @Test
    public void eachGridWithAndWithoutSpacingPrintsItsCopiesOnALetterPage() {
        PrintConfigActivity activity = start(false);
        Spinner styles = activity.findViewById(R.id.dropdown_print_styles);
        // Spinner positions 0 to 3 give grids of 1 x 1, 2 x 3, 2 x 4 and 4 x 2 copies (rows by
        // columns).
        int[] rows = {1, 2, 2, 4};
        int[] columns = {1, 3, 4, 2};
        for (int i = 0; i < rows.length; i++) {
            styles.setSelection(i);
            // Idling lets the spinner's selection callback run before the spacing choice is
            // clicked.
            shadowOf(Looper.getMainLooper()).idle();
            for (boolean spacing : new boolean[]{true, false}) {
                activity.findViewById(spacing ? R.id.ll_add_spacing : R.id.ll_no_spacing).performClick();
                Bitmap page = printedPage(activity);
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                // Page pixels divided by dpi must give a US Letter sheet of 8.5 by 11 inches.
                assertEquals(8.5, page.getWidth() / dm.xdpi, 0.01);
                assertEquals(11.0, page.getHeight() / dm.ydpi, 0.01);
                // Every copy adds its 100 red pixels, so the 2 x 4 grid must show 800.
                assertEquals(rows[i] * columns[i] * 100, redPixels(page));
                // the last copy sits past the photo-sized copies and, with spacing, a 20 px gap
                // before each
                int gap = spacing ? 20 : 0;
                // For 2 rows of 3 with spacing, the last copy's corner is at x = 2 x 300 + 3 x 20
                // = 660 and y = 360 + 2 x 20 = 400. Without spacing it is at 600, 360.
                assertEquals(Color.RED, page.getPixel((columns[i] - 1) * 300 + columns[i] * gap,
                        (rows[i] - 1) * 360 + rows[i] * gap));
                // With spacing, the page's top-left falls in the gap and stays transparent;
                // without spacing, it is the first copy's red corner.
                assertEquals(spacing ? Color.TRANSPARENT : Color.RED, page.getPixel(0, 0));
            }
        }
    }

    /**
     * Idling after the menu click lets the inline save finish and the share intent be started
     * before it is read.
     */
    private Intent share(PrintConfigActivity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertSharesPage(Context context, Uri page) throws Exception {
        // The page must be shared as a content URI under the app's FileProvider authority. Reading
        // it back must give the one-copy page of the default 1 x 1 grid.
        assertEquals("content", page.getScheme());
        assertEquals("com.km.passportphoto.FileProvider", page.getAuthority());
        try (InputStream in = context.getContentResolver().openInputStream(page)) {
            assertEquals(100, redPixels(BitmapFactory.decodeStream(in)));
        }
    }

    @Test
    public void shareOffersTheSavedPageToItsAppOrAnyThroughTheProvider() throws Exception {
        // An installed package whose activity accepts image ACTION_SEND is the target the
        // dedicated share item is expected to find.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(context.getPackageManager()).installPackage(whatsapp);
        ComponentName sender = new ComponentName("com.whatsapp", "com.whatsapp.Send");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(sender);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(sender, filter);

        PrintConfigActivity activity = start(false);
        Toolbar toolbar = activity.findViewById(R.id.action_bar);
        assertTrue(toolbar.getMenu().findItem(R.id.share_whatsapp).isVisible());
        // The other dedicated share item stays hidden in this setup.
        assertFalse(toolbar.getMenu().findItem(R.id.share_facebook).isVisible());

        Intent sent = share(activity, R.id.share_whatsapp);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The dedicated item sends an image/jpeg stream straight to that package.
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/jpeg", sent.getType());
        assertSharesPage(context, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // Share all wraps a send with no package in a chooser, so any app can take the same
        // provider URI.
        Intent chooser = share(activity, R.id.share_all);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent any = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(null, any.getPackage());
        assertSharesPage(context, any.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareBeforeAndroidQAlsoOffersThePageThroughTheProvider() throws Exception {
        PrintConfigActivity activity = start(false);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to P to take the pre-Q share path. It is restored in finally, since the
        // static field would otherwise carry into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            Intent any = share(activity, R.id.share_all).getParcelableExtra(Intent.EXTRA_INTENT);
            assertSharesPage(context, any.getParcelableExtra(Intent.EXTRA_STREAM));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void homeClearsToMainAndBackReturnsThereOnlyFromTheCamera() {
        PrintConfigActivity activity = start(false);
        shadowOf(activity).clickMenuItem(R.id.action_home);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home starts the main screen with FLAG_ACTIVITY_CLEAR_TASK, so the screens under this one
        // are dropped.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // When the screen was not opened from the camera, back only finishes and starts nothing.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        PrintConfigActivity fromCamera = start(true);
        // When opened from the camera, back both finishes and starts the main screen.
        fromCamera.onBackPressed();
        assertTrue(fromCamera.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(fromCamera).getNextStartedActivity().getComponent().getClassName());
    }
}
