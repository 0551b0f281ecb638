/*
 * Runs AICutScreen under Robolectric against a local stub HTTP server and checks what the screen
 * hands back. Each test points ImageRequestSender's static URL at one of three endpoints: the
 * cut-out handler, one that answers 500, or one that answers 200 with no body. It then starts the
 * screen with a synthetic PNG and pumps the main looper until the activity finishes. The
 * assertions cover the result code and returned file, the latest toast, the progress label and the
 * stored launch count.
 */
package com.km.aicut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.km.aicut.network.ImageRequestSender;
import com.km.aicut.utils.PictureDirs;
import com.km.aicut.utils.Prefs;
import com.km.aicut.utils.StoragePaths;
import com.km.stubs.CutoutHandler;
import com.km.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AICutScreenTest {
    /**
     * The photo's border colour; the assertions expect every pixel of this colour to come back
     * fully transparent.
     */
    private static final int BORDER = Color.rgb(225, 225, 220);
    /**
     * The subject colour, expected back unchanged inside the block at x 30..89 and y 40..129.
     */
    private static final int SUBJECT = Color.rgb(30, 60, 160);
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // the cached use count sits in one folder for all tests; each test starts uncounted
        new File(StoragePaths.OUTPUT_DIR, "a.txt").delete();
        server = StubServer.start()
                .mount("/cutout", new CutoutHandler())
                .mount("/fail", exchange -> {
                    exchange.getRequestBody().readAllBytes();
                    exchange.sendResponseHeaders(500, -1);
                    exchange.close();
                })
                .mount("/empty", exchange -> {
                    exchange.getRequestBody().readAllBytes();
                    // Length -1 sends the headers with no body, which gives a successful but empty
                    // answer.
                    exchange.sendResponseHeaders(200, -1);
                    exchange.close();
                });
        // This is static, so it is set again before every test, and the failure tests overwrite it
        // afterwards.
        ImageRequestSender.removeBackgroundUrl = server.url() + "/cutout";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A 120 x 160 photo on a plain border colour, with a subject block when asked. */
    private String photo(boolean withSubject) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BORDER);
        // Because withSubject is in the loop condition, the loops do nothing for a plain photo.
        for (int x = 30; withSubject && x < 90; x++) {
            for (int y = 40; y < 130; y++) {
                bitmap.setPixel(x, y, SUBJECT);
            }
        }
        File file = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Starts the screen as the adjust screen does and runs the main looper until it finishes. */
    private Activity run(String path, boolean online) throws Exception {
        Intent intent = new Intent(app, AICutScreen.class);
        intent.putExtra("result_return", true);
        intent.putExtra("paid_user", false);
        intent.putExtra("total_count", 10000);
        intent.putExtra("url", path);
        ActivityController<AICutScreen> controller = Robolectric.buildActivity(AICutScreen.class, intent);
        // With no active network the screen finds itself offline; this must be set before setup
        // runs onCreate.
        if (!online) {
            shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        Activity activity = controller.setup().get();
        // Pumps the main looper in 20 ms steps for up to 30 s while work on other threads
        // completes; the assertion below fails the test if the screen never finishes.
        long end = System.currentTimeMillis() + 30000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("screen finished", activity.isFinishing());
        return activity;
    }

    @Test
    public void removesPlainBackgroundAndReturnsTheCutOut() throws Exception {
        Activity activity = run(photo(true), true);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("path");
        assertTrue(path, path.startsWith(activity.getExternalFilesDir("Pictures").getPath()));
        Bitmap result = BitmapFactory.decodeFile(path);
        assertEquals(120, result.getWidth());
        assertEquals(160, result.getHeight());
        // The corners and the top middle are border colour in the input and must come back fully
        // transparent, while (60, 85) and (40, 50) lie inside the subject block and keep its exact
        // colour.
        assertEquals(0, Color.alpha(result.getPixel(5, 5)));
        assertEquals(0, Color.alpha(result.getPixel(110, 150)));
        assertEquals(0, Color.alpha(result.getPixel(60, 20)));
        assertEquals(SUBJECT, result.getPixel(60, 85));
        assertEquals(SUBJECT, result.getPixel(40, 50));
        // the upload and the server's steps ran on the three-step panel; the use was counted
        TextView step = activity.findViewById(R.id.layout_toon_process).findViewById(R.id.tv_process_msg);
        // The panel may end on step 2 or step 3 when the screen finishes.
        assertTrue(step.getText().toString().matches("Analyzing photo, step [23] of 3"));
        assertEquals(1, Prefs.getLaunchCount(app));
    }

    @Test
    public void offlineShowsTheNetworkErrorAndFinishes() throws Exception {
        Activity activity = run(photo(true), false);

        // The network error toast is the two strings joined without a space.
        assertEquals(app.getString(R.string.txt_network_error1) + app.getString(R.string.txt_network_error2), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void failingServerShowsServerBusy() throws Exception {
        ImageRequestSender.removeBackgroundUrl = server.url() + "/fail";
        Activity activity = run(photo(true), true);

        assertEquals(app.getString(R.string.txt_server_error_server_busy), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void fullyTransparentAnswerShowsTheServerErrorForTheOption() throws Exception {
        // a photo without a subject: the cut-out server finds no foreground
        Activity activity = run(photo(false), true);

        assertEquals("The server could not find a subject for Background removal. Please try another photo.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // A cut-out that found no subject leaves the launch count at 0, so the failed use is not
        // counted.
        assertEquals(0, Prefs.getLaunchCount(app));
    }

    @Test
    public void emptyAnswerShowsTheServerErrorForTheOption() throws Exception {
        ImageRequestSender.removeBackgroundUrl = server.url() + "/empty";
        Activity activity = run(photo(true), true);

        assertEquals("The server could not find a subject for Background removal. Please try another photo.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void resultThatCannotBeWrittenIsNotReturned() throws Exception {
        // storage refuses the result folder: a file stands where it would be made
        File folder = new File(PictureDirs.create(app).advanceCutDir);
        // A plain file at the folder's path makes creating the folder, and so the save, fail.
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        Activity activity = run(photo(true), true);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void leavingWhileTheResultSavesStillWritesIt() throws Exception {
        // Background AsyncTask work waits in this executor and runs only on runAll, so the test
        // decides when the save runs relative to destroy.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Intent intent = new Intent(app, AICutScreen.class);
        intent.putExtra("total_count", 10000);
        intent.putExtra("url", photo(true));
        ActivityController<AICutScreen> controller = Robolectric.buildActivity(AICutScreen.class, intent).setup();
        // upload and answer until the use is counted; the save of the result comes next
        long end = System.currentTimeMillis() + 30000;
        // Unlike run, this loop asserts no timeout, so a stall shows only as a failed count at the
        // end.
        while (Prefs.getLaunchCount(app) == 0 && System.currentTimeMillis() < end) {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // the user leaves before the queued save has written the file
        controller.pause().stop().destroy();
        // The save runs only here, after destroy, and it must still produce the file.
        background.runAll();

        // Only names ending in _cropped.png are listed; exactly one shows that the save ran to its
        // end.
        String[] saved = new File(PictureDirs.create(app).advanceCutDir).list((dir, name) -> name.endsWith("_cropped.png"));
        assertEquals(1, saved.length);
    }
}
