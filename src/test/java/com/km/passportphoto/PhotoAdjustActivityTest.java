/*
 * Robolectric tests that drive the photo adjust screen through its colour sliders, the cut-out
 * background tool, server-fed suits, resizing and saving to the finalize screen. Each test writes
 * its own PNG into a temporary folder and starts the activity on it with a 35 x 45 mm target size.
 * It then reads pixels back from the filter view's result bitmap at fractions of the photo's
 * rectangle. Every click, tap and result is followed by idling the main looper, and await polls
 * for work finished off the main thread.
 */
package com.km.passportphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.km.aicut.AICutScreen;
import com.km.passportphoto.adapter.SuitAdapter;
import com.km.passportphoto.model.CountryFlags;
import com.km.passportphoto.network.SuitsFetcher;
import com.km.passportphoto.utils.ObjectStore;
import com.km.passportphoto.views.FilterView;
import com.km.passportphoto.views.ImageObject;
import com.km.stubs.StubServer;
import com.km.stubs.SuitsHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PhotoAdjustActivityTest {
    /**
     * The opaque photo colour differs from the gallery colour below, so one sampled pixel tells
     * which layer is on top.
     */
    private static final int PHOTO = Color.rgb(160, 120, 100);
    private static final int GALLERY = Color.rgb(30, 160, 60);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Both are set by start and used by every helper, so start must run before any of them.
     */
    private PhotoAdjustActivity activity;
    private FilterView filterView;

    @Before
    public void noSuitsServer() {
        // This points at port 1 on the loopback address, so suit fetches cannot reach a suits list
        // unless a test substitutes a stub server's URL.
        SuitsFetcher.suitsUrl = "https://127.0.0.1:1/suits.json";
    }

    /** A w x h PNG of one colour whose top-left clear x clear corner is transparent. */
    private String png(String name, int w, int h, int color, int clear) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        for (int x = 0; x < clear; x++) {
            for (int y = 0; y < clear; y++) {
                bitmap.setPixel(x, y, Color.TRANSPARENT);
            }
        }
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private void start(String photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoAdjustActivity.class)
                .putExtra("imageUrl", photo).putExtra("dimX", 35).putExtra("dimY", 45).putExtra("unit", "mm");
        activity = Robolectric.buildActivity(PhotoAdjustActivity.class, intent).setup().get();
        idle();
        filterView = activity.findViewById(R.id.filterView);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 20 seconds, idling the main looper on each turn so results
        // posted back from background work are delivered. Past the deadline it fails with "timed
        // out".
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    /** The result's pixel at a fraction of the photo's place on the view. */
    private int result(float fx, float fy) {
        // getBackgroundDest is the photo's rectangle on the view, and the result bitmap is read in
        // view coordinates. For example, a rectangle at left 10 with width 300 and fx 0.5 reads x
        // 160.
        Rect photo = filterView.getBackgroundDest();
        return filterView.getResultBitmap().getPixel(photo.left + (int) (photo.width() * fx), photo.top + (int) (photo.height() * fy));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void tapListItem(int position) {
        RecyclerView list = activity.findViewById(R.id.rv_bg_selection);
        // The view holder exists only after the list has laid out its items, so the list must be
        // shown and filled first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        filterView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void slidersChangeTheResultAndApplyRestoresTheToolRow() throws Exception {
        start(png("photo.png", 350, 450, PHOTO, 0));
        assertEquals(PHOTO, result(.5f, .5f));

        click(R.id.layout_contrast);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_seekbar_contrast).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_seekbar_brightness).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seekBarContrast)).setProgress(180);
        // The test treats 100 as each slider's neutral point and sets it back after each check. At
        // 180, red (above mid grey) rises past 160 and blue (below mid grey) falls under 100.
        int contrasted = result(.5f, .5f);
        assertTrue(Color.red(contrasted) > 160 && Color.blue(contrasted) < 100);
        ((SeekBar) activity.findViewById(R.id.seekBarContrast)).setProgress(100);

        ((SeekBar) activity.findViewById(R.id.seekBarSaturation)).setProgress(0);
        int grey = result(.5f, .5f);
        assertTrue(Math.abs(Color.red(grey) - Color.blue(grey)) <= 1);
        ((SeekBar) activity.findViewById(R.id.seekBarSaturation)).setProgress(100);

        ((SeekBar) activity.findViewById(R.id.seekBar_brightness)).setProgress(150);
        int brighter = result(.5f, .5f);
        assertTrue(Color.red(brighter) > 160 && Color.green(brighter) > 120 && Color.blue(brighter) > 100);

        // Switching tools while a panel is open and then applying must bring back the tool row and
        // hide the apply and cancel bar.
        click(R.id.layout_suits);
        click(R.id.layout_saturation);
        click(R.id.tv_apply);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tool_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_apply_cancel).getVisibility());
    }

    @Test
    public void backgroundToolKeepsTheCutOutAndPutsAShadeOrGalleryImageBehindItUntilReset() throws Exception {
        String photo = png("photo.png", 350, 450, PHOTO, 0);
        start(photo);
        ShadowActivity shadow = shadowOf(activity);

        click(R.id.layout_user_bg);
        // The background tool first sends the current photo's path to the cutter and waits for its
        // result.
        Intent cut = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AICutScreen.class.getName(), cut.getComponent().getClassName());
        assertEquals(photo, cut.getStringExtra("url"));
        // The returned cut has a 150 x 150 transparent corner. (.1, .1) maps to (35, 45) inside
        // it, where the background shows, and (.7, .7) maps to (245, 315), which stays photo.
        shadow.receiveResult(cut, Activity.RESULT_OK, new Intent().putExtra("path", png("cut.png", 350, 450, PHOTO, 150)));
        idle();

        int height = filterView.getHeight();
        tapListItem(2);
        // List item 2 is the third shade; its resource's pixel at (5, 5) is the colour expected
        // through the clear corner.
        int shade = BitmapFactory.decodeResource(activity.getResources(), CountryFlags.shadeIds[2]).getPixel(5, 5);
        assertEquals(shade, result(.1f, .1f));
        assertEquals(PHOTO, result(.7f, .7f));
        // The photo area keeps its size whichever panel shows, so the shade stays on the photo.
        assertEquals(height, filterView.getHeight());
        // Applying closes the panel, yet the view keeps its height and the shade remains behind
        // the cut-out.
        click(R.id.tv_apply);
        assertEquals(height, filterView.getHeight());
        assertEquals(shade, result(.1f, .1f));
        click(R.id.layout_user_bg);

        // Registering a resolver for an image GET_CONTENT lets the gallery entry at list position
        // 0 start its pick intent.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Pick";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        tapListItem(0);
        Intent picked = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picked.getAction());
        shadow.receiveResult(picked, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(png("own.png", 40, 40, GALLERY, 0)))));
        // The picked 40 x 40 green image replaces the shade behind the cut-out, while the photo
        // part is unchanged.
        assertEquals(GALLERY, result(.1f, .1f));
        assertEquals(PHOTO, result(.7f, .7f));

        ((SeekBar) activity.findViewById(R.id.seekBar_brightness)).setProgress(170);
        // Reset returns the brightness slider to 100 and removes the background, so the corner
        // reads as the uncut photo again.
        click(R.id.layout_reset);
        assertEquals(100, ((SeekBar) activity.findViewById(R.id.seekBar_brightness)).getProgress());
        assertEquals(PHOTO, result(.1f, .1f));
    }

    @Test
    public void suitFromTheServerIsPlacedMovedByTouchAndClearedByReset() throws Exception {
        // The stub server serves the files under stubs/suits, and the fetcher is pointed at its
        // suits.json before the activity starts.
        StubServer server = StubServer.start().mount("/suits/", new SuitsHandler(new File("stubs/suits")));
        try {
            SuitsFetcher.suitsUrl = server.url() + "/suits/suits.json";
            start(png("photo.png", 350, 450, PHOTO, 0));
            RecyclerView list = activity.findViewById(R.id.rv_bg_selection);
            // The adapter becomes a SuitAdapter only once the fetched list has arrived, so the
            // test waits for it.
            await(() -> list.getAdapter() instanceof SuitAdapter);
            click(R.id.layout_suits);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(2, list.getAdapter().getItemCount());

            tapListItem(0);
            // Tapping a suit loads its image, so the test waits until the view holds exactly one
            // image object.
            await(() -> filterView.getImages().size() == 1);
            ImageObject suit = (ImageObject) filterView.getImages().get(0);
            float x = suit.getCenterX(), y = suit.getCenterY();
            // For a 120 x 80 suit drawn half the photo's width wide, half its height is width / 6.
            // A 300 px wide photo gives a 150 x 100 suit whose bottom lies 50 px below its centre.
            Rect photo = filterView.getBackgroundDest();
            // The 120 x 80 suit is half the photo's width wide, its bottom on the photo's.
            assertEquals(photo.bottom, y + photo.width() / 6f * suit.getScaleY(), 1);
            // 10 px below the centre lies on the suit, so the result there is the stub suit's dark
            // grey rather than the photo.
            int suitColour = filterView.getResultBitmap().getPixel((int) x, (int) y + 10);
            assertEquals(Color.rgb(25, 25, 25), suitColour);

            // A down, move and up sequence drags the suit by the move's offset, here 30 right and
            // 20 up.
            touch(MotionEvent.ACTION_DOWN, x, y);
            touch(MotionEvent.ACTION_MOVE, x + 30, y - 20);
            touch(MotionEvent.ACTION_UP, x + 30, y - 20);
            assertEquals(x + 30, suit.getCenterX(), .01);
            assertEquals(y - 20, suit.getCenterY(), .01);

            click(R.id.layout_reset);
            assertEquals(0, filterView.getImages().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aResizedPhotoAreaMovesTheClipWithTheRecentredPhoto() throws Exception {
        start(png("photo.png", 350, 450, PHOTO, 0));
        // Widening the view by 200 px recentres the photo. Samples at 2% and 98% across must still
        // read photo, so the clip followed it.
        filterView.layout(0, 0, filterView.getWidth() + 200, filterView.getHeight());
        assertEquals(PHOTO, result(.02f, .5f));
        assertEquals(PHOTO, result(.98f, .5f));
    }

    @Test
    public void anUnreachableSuitsServerStoresNoSuits() throws Exception {
        // Running async tasks inline makes the failed suits fetch end during start, so the store
        // is checked only after the fetch is over.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start(png("photo.png", 350, 450, PHOTO, 0));
        assertNull(ObjectStore.loadSerializable(activity, ObjectStore.dataFileName));
    }

    /** Finalize answers its adjust or recut button; the answer goes back to this screen. */
    private void answerFromFinalize(Intent finalize, int button) {
        // The finalize screen is built from the exact intent the adjust screen sent, and its
        // result code is fed back as that request's result.
        FinalizePhotoActivity screen = Robolectric.buildActivity(FinalizePhotoActivity.class, finalize).setup().get();
        screen.findViewById(button).performClick();
        shadowOf(activity).receiveResult(finalize, shadowOf(screen).getResultCode(), null);
    }

    @Test
    public void saveOpensFinalizeOnThePhotoAtItsPhysicalSizeWhoseRecutReturnsToTheCropper() throws Exception {
        start(png("photo.png", 220, 283, PHOTO, 0));
        ((SeekBar) activity.findViewById(R.id.seekBar_brightness)).setProgress(150);

        shadowOf(activity).clickMenuItem(R.id.action_save);
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // The save finishes in the background, so await polls until the finalize request has been
        // started.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        Intent finalize = next[0].intent;
        assertEquals(FinalizePhotoActivity.class.getName(), finalize.getComponent().getClassName());
        assertEquals(2310, next[0].requestCode);

        // 35 x 45 mm at the screen's dpi, give or take the pixel that fitting the photo rounds off.
        Bitmap saved = BitmapFactory.decodeFile(finalize.getStringExtra("imageUrl"));
        // The expected size is dpi x mm / 25.4, truncated. At 160 dpi that gives 220 x 283, the
        // size of the test photo.
        assertEquals((int) (activity.getResources().getDisplayMetrics().xdpi * 35 / 25.4), saved.getWidth(), 1);
        assertEquals((int) (activity.getResources().getDisplayMetrics().ydpi * 45 / 25.4), saved.getHeight(), 1);
        // The brightness of 150 set before saving must carry into the saved file, lifting red
        // above the source's 160.
        assertTrue(Color.red(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)) > 160);

        // Adjust keeps this screen open for more changes, while recut finishes it so the flow
        // returns to cropping.
        answerFromFinalize(finalize, R.id.btn_adjust_photo);
        assertFalse(activity.isFinishing());
        answerFromFinalize(finalize, R.id.btn_recut_photo);
        assertTrue(activity.isFinishing());
    }
}
