/*
 * Stores one Serializable object per file in the app's private internal storage, using Java object
 * streams. Both load and save swallow their errors, so a failure shows up only as a null load.
 */
package com.km.passportphoto.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Helper class to save and retrieve serializable objects to and from InternalStorage
 */
public class ObjectStore {
    /**
     * Default file name callers can pass. It is public and not final, so other code can reassign
     * it.
     */
    @NonNull
    public static String dataFileName = "suits.data";

    /**
     * A missing file, a read error or an unknown class returns null. The cast is unchecked, so a
     * stored object of the wrong type fails only where the caller assigns the result.
     */
    @Nullable
    public static <T extends Serializable> T loadSerializable(@NonNull final Context context,
                                                              @NonNull String fileName) {
        Serializable serializable = null;
        try (FileInputStream in = context.openFileInput(fileName);
             ObjectInputStream oin = new ObjectInputStream(in)) {
            serializable = (T) oin.readObject();
        } catch (IOException | ClassNotFoundException e) {
        }
        return (T) serializable;
    }

    public static <T extends Serializable> void saveSerializable(@NonNull final Context context,
                                                                 @NonNull T serializable, String fileName) {
        // MODE_PRIVATE replaces any earlier contents of the file. Closing oout before out flushes
        // the serialized bytes first.
        try {
            FileOutputStream out = context
                    .openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutputStream oout = new ObjectOutputStream(out);
            oout.writeObject(serializable);

            oout.close();
            out.close();
        } catch (IOException e) {
        }
    }
}
