/*
 * Checks the country picker from start to finish in Robolectric. Each test builds the activity
 * with a "fromCropper" flag and a photo path, reads rows straight from the list adapter, and types
 * into the search field to filter. It then clicks a row and inspects what happens next. When the
 * flag is false, the picker launches the cropper for a result and hands that result on to the
 * adjust screen. When the flag is true, it returns the chosen size to its caller and closes.
 */
package com.km.passportphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.km.cropperlibrary.CropperLibMainActivity;
import com.km.passportphoto.model.CountryFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CountrySelectionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity start(boolean fromCropper) {
        Intent intent = new Intent(app, CountrySelectionActivity.class);
        intent.putExtra("fromCropper", fromCropper);
        intent.putExtra("path", "/sdcard/photo.jpg");
        return Robolectric.buildActivity(CountrySelectionActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsWithEmojiFlagsSearchesAndOpensTheCropperThenAdjust() {
        Activity a = start(false);
        ListView list = a.findViewById(R.id.listView);
        // The unfiltered list holds 191 countries, and the same position indexes the flag emoji
        // list, so China at 36 gets emoji 36.
        assertEquals(191, list.getAdapter().getCount());
        View row = list.getAdapter().getView(36, null, list);
        assertEquals(CountryFlags.getFlagEmojis().get(36), text(row, R.id.txtFlagEmoji));
        assertEquals("China", text(row, R.id.txtCountryName));
        assertEquals("33 x 48 mm", text(row, R.id.txtCountrySize));

        ((EditText) a.findViewById(R.id.search)).setText("china");
        assertEquals(1, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        // After filtering, China sits at row 0 but still shows emoji 36, so each flag follows its
        // country rather than the row position.
        assertEquals(CountryFlags.getFlagEmojis().get(36), text(row, R.id.txtFlagEmoji));
        list.performItemClick(row, 0, 0);

        // The cropper is launched for a result with request code 2310, and the chosen country's
        // size travels as the ASPECT_WIDTH, ASPECT_HEIGHT and "type" extras.
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2310, next.requestCode);
        assertEquals(CropperLibMainActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("China", next.intent.getStringExtra("country"));
        assertEquals(33, next.intent.getIntExtra("ASPECT_WIDTH", 0));
        assertEquals(48, next.intent.getIntExtra("ASPECT_HEIGHT", 0));
        assertEquals("mm", next.intent.getStringExtra("type"));
        assertEquals("file:///sdcard/photo.jpg", next.intent.getData().toString());

        // Delivering an OK result with "imageUrl" makes the picker forward that same path to
        // PhotoAdjustActivity and then finish itself.
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, new Intent().putExtra("imageUrl", "/sdcard/cut.png"));
        Intent adjust = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoAdjustActivity.class.getName(), adjust.getComponent().getClassName());
        assertEquals("/sdcard/cut.png", adjust.getStringExtra("imageUrl"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickFromCropperReturnsTheSize() {
        Activity a = start(true);
        ListView list = a.findViewById(R.id.listView);
        ((EditText) a.findViewById(R.id.search)).setText("america");
        // No row view is passed, so only the position matters. With "america" typed, row 0 is the
        // USA entry, and because "fromCropper" is true the picker returns the size instead of
        // starting anything.
        list.performItemClick(null, 0, 0);
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(51, r.getIntExtra("dimX", 0));
        assertEquals(51, r.getIntExtra("dimY", 0));
        assertEquals("inch", r.getStringExtra("unit"));
        assertTrue(a.isFinishing());
    }
}
