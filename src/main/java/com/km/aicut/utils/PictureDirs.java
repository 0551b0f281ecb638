/*
 * Builds three picture folder paths as strings under the app-specific external Pictures directory,
 * inside fixed nested subfolders. It does not create those folders. Shared suffix strings mark
 * cropped, trimmed and original variants of files. Instances are obtained only through create.
 */
package com.km.aicut.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PictureDirs {
    public final String cutDir;
    public final String advanceCutDir;
    public final String output3dDir;
    public static String CROPPED_SUFFIX = "_cropped";
    public static String TRIMMED_SUFFIX = "_trimmed";
    public static String ORIGINAL_SUFFIX = "_original";

    private PictureDirs(Context context) {

        cutDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "dexati" + File.separator + "AICUT" + File.separator + "Cut";
        advanceCutDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "dexati" + File.separator + "AICUT" + File.separator + "AdvanceCut";

        // The leading dot in this folder name hides it from file listings that skip dot-files.
        output3dDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "dexati" + File.separator + "AICUT" + File.separator + ".Output3D";
    }

    public static PictureDirs create(Context context) {
        return new PictureDirs(context);
    }

}
