/*
 * Writes a bitmap to a file on a background thread and reports the outcome on the main thread. The
 * constructor records the bitmap's size, onPreExecute creates the loading dialog, and
 * doInBackground writes only when both recorded dimensions are non-zero. onPostExecute then
 * dismisses the dialog and passes savedFile to the listener. On success it runs PostSaveAction if
 * that reports ready; otherwise it shows an error toast.
 */
package com.km.passportphoto.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.km.cropperlibrary.LoadingDialog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lib.common.core.PostSaveAction;

/**
 * Saves the given bitmap as a PNG, at its own size, to a caller-supplied path off the main
 * thread, then reports the file to the listener.
 */
public class BitmapSaveTask extends AsyncTask<Void, Void, Void> {

    private Activity activity;
    private int bitmapHeight;
    private int bitmapWidth;
    private Bitmap bitmap;
    private BitmapSaveListener listener;
    private LoadingDialog progressDialog;
    String path = "";
    private File savedFile;
    private boolean saved;

    public BitmapSaveTask(final Activity activity, final Bitmap bitmap, final BitmapSaveListener listener, String path) {
        this.activity = activity;
        // The zero-size check in doInBackground tests the caller's bitmap.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        this.listener = listener;
        this.bitmap = bitmap;
        this.path = path;
    }

    /**
     * A null argument does nothing, and any Throwable thrown by close is swallowed, so the finally
     * block in saveBitmap cannot throw.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable unused) {
        }
    }


    /**
     * savedFile is set before any write, so the listener gets the intended path even when writing
     * fails.
     */
    private boolean saveBitmap(final Bitmap bitmap, String path) {
        FileOutputStream fileOutputStream = null;
        savedFile = new File(path);
        if (Uri.fromFile(new File(path)) != null) {
            try {
                fileOutputStream = new FileOutputStream(path);
                // Returns false for a null or recycled bitmap, or when compress reports failure.
                // The stream opened just above is still closed by the finally block.
                if (bitmap == null || bitmap.isRecycled()
                        || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                closeQuietly(fileOutputStream);
            }
        }
        return true;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // With a zero width or height nothing is written, so saved stays false and savedFile stays
        // null. The listener then receives null and the error toast is shown.
        if (bitmapWidth != 0 && bitmapHeight != 0) {
            saved = saveBitmap(bitmap, path);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The listener is called whether or not the save succeeded, so it must handle a null or
        // unwritten file.
        if (listener != null) {
            listener.onSaved(savedFile);
        }
        if (saved) {
            if (PostSaveAction.isReady(activity.getApplication())) {
                PostSaveAction.perform();
            }
        }else{
            Toast.makeText(activity, "Something Wrong", Toast.LENGTH_SHORT).show();
        }

        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        // The dialog is created here on the main thread, before the background work, and dismissed
        // in onPostExecute.
        progressDialog = new LoadingDialog(activity);
        super.onPreExecute();
    }

    public interface BitmapSaveListener {
        void onSaved(File file);
    }
}
