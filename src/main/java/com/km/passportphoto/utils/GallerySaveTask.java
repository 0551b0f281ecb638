/*
 * Saves a bitmap as a JPEG into an app-named DCIM folder on a background thread, then adds it to
 * MediaStore. The lifecycle is the same as the other save tasks: onPreExecute creates the loading
 * dialog, and doInBackground writes only when both recorded dimensions are non-zero. onPostExecute
 * dismisses the dialog and calls the listener only while the activity is alive, then shows a
 * success or error toast.
 */
package com.km.passportphoto.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.km.cropperlibrary.LoadingDialog;
import com.km.passportphoto.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GallerySaveTask extends AsyncTask<Void, Void, Void> {

    private Activity activity;
    private int bitmapHeight;
    private int bitmapWidth;
    private Bitmap bitmap;
    private GallerySaveListener listener;
    private LoadingDialog progressDialog;
    private File savedFile;
    private boolean saved;

    public GallerySaveTask(final Activity activity, final Bitmap bitmap, final GallerySaveListener listener) {
        this.activity = activity;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        this.listener = listener;
        this.bitmap = bitmap;
    }

    /**
     * Creates DCIM/<app name> when it is missing and puts a .nomedia file inside it. If the
     * .nomedia file already exists, createNewFile leaves it as it is. An IOException is only
     * printed, and the folder is returned anyway.
     */
    public static File getAppAlbumDir(Context context) {
        File destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), context.getString(R.string.app_name));
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File nomedia = new File(destDir, ".nomedia");
        try {
            nomedia.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return destDir;
    }

    private boolean saveToGallery(final Bitmap bitmap) {
        final File dir = getAppAlbumDir(activity);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the app name, then the current time in milliseconds, then ".jpg". It only
        // differs between saves made in different milliseconds.
        final String filename = activity.getString(R.string.app_name) + System.currentTimeMillis() + ".jpg";
        savedFile = new File(dir, filename);

        try {
            final FileOutputStream out = new FileOutputStream(savedFile);
            // Any exception from writing, the MediaStore insert or the notify makes the method
            // return false, even when the file has already been written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            ContentValues values = new ContentValues();
            // "_data" and "datetaken" are MediaStore column names for the file path and capture
            // time. From Android 10 MediaStore refuses a _data path: the entry gets the file's name.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q)
                values.put("_data", savedFile.getPath());
            else
                values.put(MediaStore.Images.Media.DISPLAY_NAME, savedFile.getName());
            // lastModified is read after the stream is closed, so it gives the write time in
            // milliseconds.
            values.put("datetaken", savedFile.lastModified());
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The Uri that change observers are notified about comes from CustomProvider, not from
            // the insert call.
            Uri uri = CustomProvider.getUriForFile(savedFile);
            activity.getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // With a zero width or height nothing is saved, so saved stays false, savedFile stays null
        // and the error toast appears.
        if (bitmapWidth != 0 && bitmapHeight != 0) {
            saved = saveToGallery(bitmap);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // A screen closed meanwhile took its dialog along, and opens nothing more.
        boolean open = !activity.isDestroyed();
        if (progressDialog != null && open) {
            progressDialog.dismiss();
        }
        if (listener != null && open) {
            listener.onSaved(savedFile);
        }
        // The toasts are shown even when the activity has been destroyed, because they do not
        // check open.
        if (saved) {
            Toast.makeText(activity, "Photo Saved", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(activity, "Something Wrong", Toast.LENGTH_SHORT).show();
        }

        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        // The dialog is created on the main thread before the background save starts.
        progressDialog = new LoadingDialog(activity);
        super.onPreExecute();
    }

    public interface GallerySaveListener {
        void onSaved(File file);

    }
}
