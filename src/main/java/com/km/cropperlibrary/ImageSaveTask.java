/*
 * Writes a bitmap to a PNG file off the UI thread and reports the outcome back on it. The
 * constructor captures the activity, bitmap, listener and target path. onPreExecute creates the
 * loading dialog, and doInBackground calls saveBitmap, which records outputFile and whether the
 * write succeeded. onPostExecute then dismisses the dialog and either passes outputFile to the
 * listener or shows a toast. The saved flag and outputFile are the state carried from the
 * background step to the UI step.
 */
package com.km.cropperlibrary;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveTask extends AsyncTask<Void, Void, Void> {

    private File outputFile;

    public interface OnSaveListener{
        void onSaved(File outputFile);
    }
    private Bitmap bitmap;
    private LoadingDialog progressDialog;
    private OnSaveListener callback;
    private int width;
    private int height;
    private boolean saved;
    private Activity activity;

    public ImageSaveTask(Activity activity, Bitmap bitmap, OnSaveListener callback, String outputPath) {
        this.activity = activity;
        // The dimensions are read here, so a null bitmap fails in the constructor rather than in
        // the background step.
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.callback =  callback;
        this.bitmap = bitmap;
        this.outputPath = outputPath;
    }

    String outputPath;

    /**
     * Closes the specified stream, ignoring any error.
     *
     * @param stream The stream to close.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (Throwable ignored) {
        }
    }

    private boolean saveBitmap(Bitmap bitmap, String outFilePath) {
        FileOutputStream out = null;

        boolean saved = false;

        // outputFile is set before any write, but the listener only receives it when saved is
        // true.
        outputFile = new File(outFilePath);
        if( null == Uri.fromFile(new File(outFilePath))){
            saved =  true;
        }else{
            try {
                // Opening the stream creates the file or truncates an existing one. The PNG
                // encoder ignores the quality argument of 100.
                out = new FileOutputStream(outFilePath);
                // A null or recycled bitmap writes nothing and the method returns false, as it
                // does when the encoder fails.
                if (null != bitmap && !bitmap.isRecycled()) {
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The finally block still closes the stream after this return.
                return false;
            } finally {
                closeQuietly(out);
            }
        }

        return saved;
    }

    @Override protected Void doInBackground(Void... params) {
        // A bitmap with a zero width or height is not written, so saved stays false and
        // onPostExecute shows the toast.
        if (width != 0 && height != 0) {
            saved = saveBitmap(bitmap, outputPath);
        }
        return null;
    }

    /**
     * The callback runs only when the file was written; otherwise the toast shows instead.
     */
    @Override protected void onPostExecute(Void result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        } if (callback != null && saved) {
            callback.onSaved(outputFile);
        } if (!saved) {
            Toast.makeText(activity, "Something Wrong", Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(result);
    }

    @Override protected void onPreExecute() {
        progressDialog = new LoadingDialog(activity);
        super.onPreExecute();
    }
}
