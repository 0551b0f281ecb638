/*
 * Runs a background cut-out for one image. The activity reads a file path from its launch intent,
 * uploads a downscaled copy through ImageRequestSender, masks the original with the image the
 * server returns and saves the result as a PNG. Background work reaches the main thread as numeric
 * codes (100, 111, 121, 131, 151) handled in onProgressUpdate. After the upload reaches 100, a
 * scheduled timer and uiHandler animate the later steps of MultiStepProgress. resultBitmap is
 * shared by loading, display, saving and onDestroy, and the saving flag keeps onDestroy from
 * recycling a bitmap that a save is still writing. A usage count, kept both in Prefs and in a
 * cached text file, gates the menu save action unless paidUser is set.
 */
package com.km.aicut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.km.aicut.network.ImageRequestSender;
import com.km.aicut.network.request.ProgressListener;
import com.km.aicut.utils.BitmapScaler;
import com.km.aicut.utils.DeviceState;
import com.km.aicut.utils.DexatiProgressView;
import com.km.aicut.utils.ImageLoader;
import com.km.aicut.utils.ImageUtils;
import com.km.aicut.utils.MultiStepProgress;
import com.km.aicut.utils.PictureDirs;
import com.km.aicut.utils.Prefs;
import com.km.aicut.utils.ProcessDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Reads the intent extras url (source file path), total_count, paid_user and result_return. When
 * result_return is set, it hands the saved PNG path back under the extra path.
 */
public class AICutScreen extends AppCompatActivity {

    private AsyncTask<String, Integer, Void> loadTask;
    /**
     * Pixel bounds passed to ImageLoader.loadBitmap for the copy that is previewed and uploaded.
     * decodeResult instead fits the output to a screen-sized decode of the source.
     */
    private int maxHeight = 500;
    private int maxWidth = 500;
    private LinearLayout errorLayout;
    private LinearLayout toonProcessLayout;
    private DexatiProgressView progressView;
    private TextView processMessage;
    private Button newImageButton;
    /**
     * Cap on freeCount. onCreate replaces it with the total_count extra, which defaults to 0 when
     * the extra is missing.
     */
    private int totalCount = 3;
    private ImageView resultImage;
    /**
     * Counts completed SaveBitmapTask runs. Only the first completion closes the activity in
     * result_return mode.
     */
    private int finishedSaveCount;
    /**
     * Uses counted so far. onCreate replaces the start value of 100 through loadUsageCount before
     * any check reads it.
     */
    private int freeCount = 100;
    private boolean paidUser = false;
    private ProcessDialog loadingIndicator;
    private String savedPath;
    private String sourceUrl;

    /**
     * The callback-only Handler constructor binds to the looper of the thread that builds the
     * activity, so timer ticks reach the views on that thread. Message what 5 drives step 2 of
     * toonProgress and what 6 drives step 3, with arg1 as the percentage.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    if (toonProgress != null) {
                        toonProgress.updateProgress(msg.arg1, 2);
                        break;
                    }
                    break;
                case 6:
                    if (toonProgress != null) {
                        toonProgress.updateProgress(msg.arg1, 3);
                        break;
                    }
                    break;
            }
            return true;
        }
    });
    Menu optionsMenu;
    private Button retryButton;
    /**
     * True while a SaveBitmapTask runs, so onDestroy leaves resultBitmap unrecycled.
     */
    private boolean saving;
    private int progressTarget = 100;
    private ScheduledExecutorService progressScheduler = null;
    /**
     * Simulated percentages and elapsed tick milliseconds for the two timer phases. resetProgress
     * zeroes all four so a later run starts again from 0.
     */
    private int firstPhaseProgress;
    private int secondPhaseProgress;
    private int firstPhaseTicks;
    private int secondPhaseTicks;
    /**
     * Path of the downscaled upload copy, which is deleted when the server answers. saveResult
     * later reuses this field for a new name.
     */
    private String tempPath;
    /**
     * Holds the bordered preview at first, then the masked cut-out once the server answers.
     */
    private Bitmap resultBitmap;
    private MultiStepProgress toonProgress;

    private void startProcessing(final String uri) {
        loadTask = new AsyncTask<String, Integer, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                String url = params[0];
                try {
                    final Bitmap bitmap = ImageLoader.loadBitmap(getApplicationContext(), Uri.parse("file:///" + url), maxWidth, maxHeight);
                    String path = PictureDirs.create(AICutScreen.this).cutDir;
                    File cacheDir = new File(path);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    // The millisecond timestamp gives each run its own file name.
                    tempPath = path + File.separator + System.currentTimeMillis() + PictureDirs.create(AICutScreen.this).ORIGINAL_SUFFIX + ".png";
                    if (bitmap != null) {
                        saveBitmapToFile(bitmap, tempPath);
                        resultBitmap = bitmap;
                        // Code 131 shows the loaded copy with a border while the upload runs.
                        publishProgress(131);
                        ImageRequestSender.send(AICutScreen.this, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                publishProgress(111);
                            }
                        }, new Response.Listener<byte[]>() {
                            @Override
                            public void onResponse(byte[] response) {
                                File tmp = new File(tempPath);
                                if (tmp.exists()) {
                                    tmp.delete();
                                }
                                // Masks the source at sourceUrl, decoded again at screen size,
                                // rather than the 500-pixel upload copy.
                                resultBitmap = decodeResult(AICutScreen.this, response, sourceUrl);
                                if (resultBitmap != null) {
                                    publishProgress(121);
                                } else {
                                    publishProgress(151);
                                }
                            }
                        }, new ProgressListener() {
                            @Override
                            public void onProgress(long count, int progress) {
                                // Code 100 carries the upload percentage as a second value.
                                publishProgress(100, progress);
                            }
                        }, tempPath);
                    } else {
                        publishProgress(111);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    publishProgress(111);
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // values[0] is the event code. Only code 100 carries a second value.
                int progress = values[0];
                switch (progress) {
                    case 100:
                        // Below 100, the real upload percentage fills step 1. At 100 the upload is
                        // done, and the timer fills steps 2 and 3 with simulated progress while
                        // the server works.
                        if (values[1] < 100) {
                            toonProgress.updateProgress(values[1], 1);
                        } else if (values[1] >= 100) {
                            startProgressTimer();
                        }
                        break;
                    case 111:
                        if (toonProgress != null) {
                            toonProgress.hide();
                        }
                        // Marks the task cancelled, so onDestroy skips cancelling it again when
                        // finish leads there.
                        cancel(true);
                        showBusyAndFinish();
                        break;
                    // Success. Step 3 is forced to 100 and the timer is stopped. The count is
                    // reloaded so the increment builds on the stored value, then the save starts
                    // and the count is raised.
                    case 121:
                        toonProgress.updateProgress(100, 3);
                        toonProgress.hide();
                        resetProgress();
                        loadUsageCount();
                        saveResult(resultBitmap);
                        incrementUsageCount();
                        break;
                    case 131:
                        // Adds a 3-pixel black border. The bordered bitmap replaces resultBitmap
                        // until the server result overwrites it.
                        resultBitmap = ImageUtils.addBorder(resultBitmap, 3, Color.BLACK);
                        resultImage.setImageBitmap(resultBitmap);
                        break;
                    // The server answered but gave no usable image, so the server-error toast is
                    // shown instead of the busy one.
                    case 151:
                        if (toonProgress != null) {
                            toonProgress.hide();
                        }
                        cancel(true);
                        showErrorAndFinish(false);
                        break;
                    default:
                        break;
                }
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Built in onPreExecute so it exists on the main thread before any progress code
                // arrives.
                toonProgress = new MultiStepProgress(AICutScreen.this, toonProcessLayout, paidUser);
            }
        };
        loadTask.execute(uri);
    }

    /**
     * Also serves as the retry handler. When DeviceState reports a network, it hides the error
     * views and starts a new run. Otherwise it shows the network toast and closes with
     * RESULT_CANCELED.
     */
    private void processIfOnline() {
        if (DeviceState.isNetworkAvailable(this)) {
            retryButton.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            processMessage.setVisibility(View.GONE);
            startProcessing(sourceUrl);
            return;
        }
        showErrorAndFinish(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns whether the caller asked for a result. In that case it also reveals the save item,
     * if the menu exists and the quota or paidUser allows it.
     */
    private boolean showSaveActionIfNeeded() {
        if (getIntent().getBooleanExtra("result_return", false)) {
            if (optionsMenu != null && (freeCount < totalCount || paidUser)) {
                optionsMenu.findItem(R.id.action_save_ai).setVisible(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the url extra into sourceUrl, which both startProcessing and decodeResult use, then
     * binds the views. The retry button reruns processIfOnline.
     */
    private void initViews() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sourceUrl = extras.getString("url");
            extras.getString("licence");
        }

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        resultImage = (ImageView) findViewById(R.id.iv_response);
        progressView = (DexatiProgressView) findViewById(R.id.iv_progress);
        processMessage = (TextView) findViewById(R.id.tv_process_msg);
        errorLayout = (LinearLayout) findViewById(R.id.layoutErrorMsgs);
        TextView txtCounter = (TextView) findViewById(R.id.txtCounter);
        newImageButton = (Button) findViewById(R.id.button_newImage);
        toonProcessLayout = (LinearLayout) findViewById(R.id.layout_toon_process);
        retryButton = (Button) findViewById(R.id.button_retry);
        newImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                processIfOnline();
            }
        });
    }

    private void finishWithResult() {
        // Callers that did not ask for a result just see the activity close.
        if (getIntent().getBooleanExtra("result_return", false)) {
            Intent result = new Intent();
            result.putExtra("path", savedPath);
            result.putExtra("open_advance_edit", false);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * Views must be bound before processIfOnline touches them. totalCount and paidUser are set
     * before any result can reach the count checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aicut);

        initViews();
        loadUsageCount();
        totalCount = getIntent().getIntExtra("total_count", 0);
        paidUser = getIntent().getBooleanExtra("paid_user", false);
        processIfOnline();

    }

    /**
     * Prefers the count in the cached text file, and falls back to the Prefs launch count when
     * that text is null, empty or unparsable. Example: cached text 2 gives freeCount 2; cached
     * text abc throws NumberFormatException, and the Prefs value is used.
     */
    private void loadUsageCount() {
        try {
            String str = ImageUtils.readCachedText();
            if (str != null && !TextUtils.isEmpty(str)) {
                freeCount = Integer.parseInt(str);
            } else {
                freeCount = Prefs.getLaunchCount(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            freeCount = Prefs.getLaunchCount(this);
        }
    }

    /**
     * Decodes the server answer, scales it with FIT to the size of the source decoded at screen
     * size, and combines the two with ImageUtils.applyMask. Returns null when the source file is
     * not found or the answer is unusable.
     */
    private Bitmap decodeResult(Context context, byte[] response, String sourcePath) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        try {
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            Bitmap source = ImageUtils.decodeScaledBitmap(sourcePath, screenWidth, screenHeight);
            Bitmap scaled = BitmapFactory.decodeByteArray(response, 0, response.length);
            // An answer that is no image, or is fully transparent, counts as no result and leads
            // to code 151.
            if (scaled == null || ImageUtils.isTransparent(scaled)) {
                return null;
            }
            Bitmap fitted = BitmapScaler.scaleBitmap(scaled, source.getWidth(), source.getHeight(), BitmapScaler.ScaleMode.FIT);
            // A copy made with mutable set to true can be drawn on. A bitmap that is already
            // mutable is used as is.
            if (!fitted.isMutable()) {
                fitted = fitted.copy(Bitmap.Config.ARGB_8888, true);
            }
            return ImageUtils.applyMask(source, fitted, source.getWidth(), source.getHeight());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * On API 11 and later, the thread pool executor runs save tasks in parallel rather than on the
     * shared serial executor.
     */
    private void executeTask(AsyncTask<Void, Void, Void> task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Stops the timer before zeroing the phases, so no pending tick writes old values back.
     */
    private void resetProgress() {
        stopProgressTimer();
        firstPhaseTicks = 0;
        firstPhaseProgress = 0;
        secondPhaseTicks = 0;
        secondPhaseProgress = 0;
        if (toonProgress != null) {
            toonProgress.resetProgress();
        }
    }

    /**
     * Writes one bitmap to path off the main thread, cropping transparent borders first when
     * convertBitmap is set. saved records whether the PNG was written.
     */
    class SaveBitmapTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        String path;
        boolean convertBitmap;
        boolean saved;

        public SaveBitmapTask(Bitmap bitmap, String path, boolean convertBitmap) {
            this.bitmap = bitmap;
            this.path = path;
            this.convertBitmap = convertBitmap;
        }

        @Override
        protected void onPreExecute() {
            saving = true;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A bitmap recycled before the task runs is skipped, which leaves saved false.
            if (!bitmap.isRecycled()) {
                if (convertBitmap) {
                    bitmap = ImageUtils.cropTransparentArea(bitmap);
                }
                saved = saveBitmapToFile(bitmap, path);
                System.gc();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            saving = false;
            finishedSaveCount++;
            // Only the first finished save in result_return mode closes the screen; later saves
            // only update the flag and the counter. Both bitmaps are recycled first, since the
            // screen no longer shows them.
            if (finishedSaveCount == 1 && getIntent().getBooleanExtra("result_return", false)) {
                if (loadingIndicator != null) {
                    loadingIndicator.dismiss();
                    loadingIndicator = null;
                }
                progressView.setVisibility(View.GONE);
                processMessage.setVisibility(View.GONE);
                if (!(resultBitmap == null || resultBitmap.isRecycled())) {
                    resultBitmap.recycle();
                }
                if (!(bitmap == null || bitmap.isRecycled())) {
                    bitmap.recycle();
                }
                if (saved) {
                    finishWithResult();
                } else {
                    // No path is returned for a file that was not written.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }
    }

    /**
     * Builds the output paths from one shared timestamp. It then creates the .nomedia file in the
     * background and starts the save from the main-thread callback. savedPath is the path
     * finishWithResult returns.
     */
    private void saveResult(final Bitmap bitmap) {
        String cutDir = PictureDirs.create(AICutScreen.this).advanceCutDir;
        File file = new File(cutDir);
        file.mkdirs();
        long timeMillis = System.currentTimeMillis();
        savedPath = cutDir + File.separator + timeMillis + PictureDirs.create(AICutScreen.this).CROPPED_SUFFIX + ".png";
        tempPath = cutDir + File.separator + timeMillis + PictureDirs.create(AICutScreen.this).ORIGINAL_SUFFIX + ".png";
        String path = PictureDirs.create(AICutScreen.this).output3dDir;
        new File(path).mkdirs();
        final String trimmedPath = path + File.separator + timeMillis + PictureDirs.create(AICutScreen.this).TRIMMED_SUFFIX + ".png";
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                ensureNoMediaFile();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (!bitmap.isRecycled() && bitmap != null) {
                    if (getIntent().getBooleanExtra("result_return", false)) {
                        executeTask(new SaveBitmapTask(bitmap, savedPath, false));
                    } else {
                        // Both branches start the same save. SaveBitmapTask's onPreExecute sets
                        // saving back to true.
                        saving = false;
                        executeTask(new SaveBitmapTask(bitmap, savedPath, false));
                    }
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    private boolean saveBitmapToFile(Bitmap bitmap, String path) {
        if (Uri.fromFile(new File(path)) != null) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(path);
                // PNG is lossless, so the quality argument of 100 has no effect. A failed write is
                // logged and returns false, and the stream is closed either way.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                ImageUtils.closeQuietly(out);
            }
        }
        return false;
    }

    /**
     * A .nomedia file tells the Android media scanner to keep this directory out of gallery apps.
     * An existing file is left alone, and a creation failure is only logged.
     */
    private void ensureNoMediaFile() {
        String dir = PictureDirs.create(AICutScreen.this).advanceCutDir;
        File file = new File(dir);
        file.mkdirs();
        String noMedia = dir + File.separator + ".nomedia";
        File f = new File(noMedia);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * networkError picks the toast: two network strings joined, or the server-error string
     * formatted with the background option name at the stored colorize index. Any exception there
     * only skips the toast, so the activity still closes.
     */
    private void showErrorAndFinish(boolean networkError) {
        if (networkError) {
            Toast.makeText(this, getString(R.string.txt_network_error1) + getString(R.string.txt_network_error2), Toast.LENGTH_LONG).show();
        } else {
            try {
                Toast.makeText(this, String.format(getString(R.string.txt_server_error1), getResources().getStringArray(R.array.background_options)[Prefs.getColorizeOption(this)]), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The caller gets no path.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void showBusyAndFinish() {
        Toast.makeText(this, getString(R.string.txt_server_error_server_busy), Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Ticks every 250 ms on its own thread and keeps a scheduler that is already running. Each
     * tick adds 6.25 and truncates, so the value grows by 6. Phase 1 goes 0, 6, ..., 96, then 102,
     * clamped to 100 on the 17th tick. Phase 2 runs from 6 to 84 in 14 ticks and stops at the
     * first value of at least 80 percent of the target, after which the timer shuts itself down.
     * Step 3 waits at 84 until code 121 sets it to 100.
     */
    private void startProgressTimer() {
        if (progressScheduler == null) {
            progressScheduler = Executors.newSingleThreadScheduledExecutor();
            progressScheduler.scheduleAtFixedRate(new Runnable() {
                public void run() {
                    // The tick counters also bound each phase: a phase runs while its counter is
                    // at most 4000 ms, which allows 17 ticks.
                    if (firstPhaseProgress < progressTarget && firstPhaseTicks <= 4000) {
                        firstPhaseProgress = (int) (firstPhaseProgress + 6.25f);
                        if (firstPhaseProgress >= progressTarget) {
                            firstPhaseProgress = progressTarget;
                        } else {
                            firstPhaseTicks += 250;
                        }
                        if (uiHandler != null) {
                            Message message = new Message();
                            message.what = 5;
                            message.arg1 = firstPhaseProgress;
                            uiHandler.sendMessage(message);
                        }
                    } else if (secondPhaseProgress < progressTarget * 0.8f && secondPhaseTicks <= 4000) {
                        secondPhaseProgress = (int) (secondPhaseProgress + 6.25f);
                        if (secondPhaseProgress >= progressTarget) {
                            secondPhaseProgress = progressTarget;
                        } else {
                            secondPhaseTicks += 250;
                        }
                        if (uiHandler != null) {
                            Message message2 = new Message();
                            message2.what = 6;
                            message2.arg1 = secondPhaseProgress;
                            uiHandler.sendMessage(message2);
                        }
                    } else {
                        stopProgressTimer();
                    }
                }
            }, 0, 250, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Synchronized because the timer thread calls it when it ends, while the main thread calls it
     * from resetProgress and onDestroy.
     */
    private synchronized void stopProgressTimer() {
        if (progressScheduler != null && !progressScheduler.isShutdown()) {
            progressScheduler.shutdown();
            progressScheduler = null;
        }
    }

    /**
     * Raises freeCount by one up to totalCount and writes it to both stores that loadUsageCount
     * reads. Example: with totalCount 3, a count of 2 becomes 3 and is saved; a count of 3 stays
     * 3.
     */
    private void incrementUsageCount() {
        if (freeCount < totalCount) {
            freeCount++;
        }
        Prefs.setLaunchCount(this, freeCount);
        ImageUtils.saveCachedText("" + freeCount);
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped first so no tick posts to a destroyed activity. The load task is
        // then cancelled before its bitmap is recycled; a save still writing it keeps it.
        stopProgressTimer();
        if (!(loadTask == null || loadTask.isCancelled())) {
            loadTask.cancel(true);
        }
        if (!saving && resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu exists only for result_return callers, and its save item starts hidden.
        if (getIntent().getBooleanExtra("result_return", false)) {
            optionsMenu = menu;
            getMenuInflater().inflate(R.menu.menu_aicut, menu);
            optionsMenu.findItem(R.id.action_save_ai).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A menu save needs result_return, a free use left or paidUser, and a bitmap. The
        // ProcessDialog created here is dismissed by the first SaveBitmapTask to finish.
        if (item.getItemId() == R.id.action_save_ai && showSaveActionIfNeeded() && (freeCount < totalCount || paidUser) && resultBitmap != null) {
            loadingIndicator = new ProcessDialog(this);
            saveResult(resultBitmap);
        }
        return super.onOptionsItemSelected(item);
    }
}
