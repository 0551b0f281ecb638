package com.km.aicut.utils;

import android.os.Environment;

import java.io.File;

/**
 * Holds a path to a hidden output folder at the external storage root; the folder is not created
 * here.
 */
public class StoragePaths {

    public static final String OUTPUT_DIR = Environment.getExternalStorageDirectory() + File.separator + "dexati" + File.separator + "AICUT" + File.separator + ".Output";
}
