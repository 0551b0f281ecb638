/*
 * Device queries: whether a package is installed, and which public folder to use as the camera
 * folder.
 */
package com.km.passportphoto.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class DeviceUtils {

    /**
     * Any exception from the lookup, not only a missing package, is reported as not installed.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Prefers DCIM/Camera. Otherwise picks the DCIM subfolder with the most entries, skipping
     * ".thumbnails" and "Facebook" in any case and folders that can't be listed, and falls back
     * to Pictures.
     */
    public static File getCameraDirectory() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File result = new File(file, "Camera");
        if (result.exists() && result.isDirectory()) {
            return result;
        } else {
            File[] files = file.listFiles();
            // If DCIM cannot be listed or is empty, the method falls through to Pictures.
            if ((files != null) && (files.length > 0)) {
                result = null;
                int subFiles = 0;
                for (File f : files) {
                    if (f.isDirectory() && f.listFiles() != null) {
                        // The count must be strictly greater, so on a tie the earlier folder wins.
                        // An excluded folder with more entries does not raise subFiles, so a
                        // smaller later folder can still be chosen.
                        if (f.listFiles().length > subFiles) {
                            if (!f.getName().equalsIgnoreCase(".thumbnails")
                                    && !f.getName().equalsIgnoreCase("Facebook")) {
                                result = f;
                                subFiles = f.listFiles().length;
                            }
                        }
                    }
                }
                if (result != null) {
                    return result;
                }
            }
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }
}
