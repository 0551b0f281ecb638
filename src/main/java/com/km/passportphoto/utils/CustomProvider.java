/*
 * Resolves both the shared-storage root and the file to canonical paths, checks that the file lies
 * below that root, and builds a content Uri under the "external" segment from the file's relative
 * path, percent-encoded except for slashes.
 */
package com.km.passportphoto.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Content Uris of the app's FileProvider (authority com.km.passportphoto.FileProvider, declared in
 * the manifest) for files in shared storage: the "external" root of res/xml/file_paths.xml, followed
 * by the file's path below that root.
 */
public class CustomProvider {

    private static final String AUTHORITY = "com.km.passportphoto.FileProvider";

    public static Uri getUriForFile(File file) {
        String root;
        String path;
        try {
            root = Environment.getExternalStorageDirectory().getCanonicalPath();
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve " + file, e);
        }
        // The separator is appended so the root itself and siblings such as /storage/emulated/01
        // are refused when the root is /storage/emulated/0.
        if (!path.startsWith(root + File.separator)) {
            throw new IllegalArgumentException("Not in shared storage: " + path);
        }
        // The + 1 skips the separator; encode keeps '/', so "a b/c.jpg" becomes "a%20b/c.jpg".
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .encodedPath("/external/" + Uri.encode(path.substring(root.length() + 1), "/")).build();
    }
}
