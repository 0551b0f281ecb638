/*
 * Resolves three app-private photo directories, creates each one on construction, and exposes
 * their absolute paths as final strings. Working and saved photos live under the external Pictures
 * files directory, or under internal files when that is unavailable. Scratch images sit under the
 * cache directory.
 */
package com.km.cropperlibrary.cropper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its photos: directory for working photos (camera captures and crops),
 * cacheDirectory for scratch images, saveDirectory for finished passport photos.
 */
public class StorageSettings {
    /** Ends the name of every photo the app saves, before its extension. */
    public static String fileSuffix = "_passport";

    public final String directory;
    public final String cacheDirectory;
    public final String saveDirectory;

    private StorageSettings(Context context) {
        // getExternalFilesDir answers null when shared storage is not available, so internal
        // storage becomes the root for both Work and PassportPhotos.
        File root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (root == null) {
            root = context.getFilesDir();
        }
        directory = mkdirs(new File(root, "Work"));
        cacheDirectory = mkdirs(new File(context.getCacheDir(), "images"));
        saveDirectory = mkdirs(new File(root, "PassportPhotos"));
    }

    /**
     * Nothing is cached, so each call builds a new object and runs the three mkdirs calls again.
     */
    public static StorageSettings getInstance(Context context) {
        return new StorageSettings(context);
    }

    private static String mkdirs(File dir) {
        dir.mkdirs();
        // The path is returned whether the directory already existed or was just created.
        return dir.getAbsolutePath();
    }
}
