/*
 * Checks the saved-photos list. Test PNGs are written into the cropper library's save directory
 * with set modification times. The list shows them newest first, ignores the ".nomedia" marker,
 * and opens FinalizePhotoActivity with the tapped file's path. With no saved files, it shows an
 * empty-state text instead.
 */
package com.km.passportphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.km.cropperlibrary.cropper.StorageSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class HomePassportPhotosTest {

    /**
     * Writes a 4 by 4 PNG and then sets its modification time. The ordering checked below
     * therefore comes from these times, not from the file names.
     */
    private static File saved(String name, long modified) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(StorageSettings.getInstance(app).saveDirectory, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void savedPhotosListNewestFirstAndATapOpensFinalize() throws IOException {
        File old = saved("1000filter.png", 1_000_000L);
        File newest = saved("3000_passport.png", 3_000_000L);
        File middle = saved("2000filter.png", 2_000_000L);
        // The ".nomedia" file sits in the same directory but is not counted, so exactly 3 rows are
        // expected.
        new File(old.getParent(), ".nomedia").createNewFile();

        ViewCreationActivity activity = Robolectric.buildActivity(ViewCreationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_creations);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.textview_no_creations).getVisibility());
        // The expected order is by time, 3,000,000 then 2,000,000 then 1,000,000. This differs
        // from the order the files were written in.
        File[] expected = {newest, middle, old};
        for (int i = 0; i < expected.length; i++) {
            // getChildAt assumes all three rows are laid out, which holds for three small items.
            list.getChildAt(i).performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(FinalizePhotoActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(expected[i].getAbsolutePath(), open.getStringExtra("imageUrl"));
        }
    }

    @Test
    public void noSavedPhotosShowsTheEmptyText() {
        // With nothing saved, the adapter is empty and the empty-state text is visible.
        ViewCreationActivity activity = Robolectric.buildActivity(ViewCreationActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerview_creations)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_no_creations).getVisibility());
    }
}
