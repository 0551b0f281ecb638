/*
 * Checks the two-group country picker. Group 0 is "Nearby", built from the SIM country, the USA
 * and the last two countries picked from the full list. Group 1 is "All". Rows are read through
 * the adapter, and picks are made by turning a group and child into a flat list position. The
 * search field filters both groups. A pick either returns the size to the cropper or launches the
 * cropper on the photo path. A menu dialog lets the user enter a custom size, which is then
 * handled like a pick. Primary and secondary picks persist in CountryPrefs from one activity
 * instance to the next.
 */
package com.km.passportphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.cropperlibrary.CropperLibMainActivity;
import com.km.passportphoto.utils.CountryPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountrySelectionExpandableActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void simInIndia() {
        // A SIM country of "in" is why India heads the Nearby group in every test here.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
    }

    /**
     * The photo path extra is added only when the path is not null, so the cropper-return tests
     * start without one.
     */
    private CountrySelectionExpandableActivity start(boolean fromCropper, String path) {
        Intent intent = new Intent(app, CountrySelectionExpandableActivity.class);
        intent.putExtra("fromCropper", fromCropper);
        if (path != null) intent.putExtra("path", path);
        return Robolectric.buildActivity(CountrySelectionExpandableActivity.class, intent).setup().get();
    }

    private static ExpandableListView list(Activity a) {
        return a.findViewById(R.id.lvExp);
    }

    /**
     * Each child row is inflated through the adapter and its name text is read. The result
     * therefore reflects the current search filter, not the unfiltered country list.
     */
    private static List<String> names(Activity a, int group) {
        ExpandableListView list = list(a);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int c = 0; c < adapter.getChildrenCount(group); c++) {
            View row = adapter.getChildView(group, c, false, null, list);
            names.add(((TextView) row.findViewById(R.id.txtCountryName)).getText().toString());
        }
        return names;
    }

    /**
     * Finds the child index by name within the group as it is currently filtered, then converts it
     * into the flat position that performItemClick expects. The name must be present in that group
     * for the click to reach a real row.
     */
    private static void pick(Activity a, int group, String name) {
        ExpandableListView list = list(a);
        int child = names(a, group).indexOf(name);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    @Test
    public void showsNearbyAndAllAndFiltersOnSearch() {
        Activity a = start(true, null);
        ExpandableListAdapter adapter = list(a).getExpandableListAdapter();
        assertEquals("Nearby", adapter.getGroup(0));
        // With no earlier picks, Nearby holds just the SIM country and the USA, in that order.
        assertEquals(List.of("India", "United States of America (USA)"), names(a, 0));
        assertEquals(191, names(a, 1).size());
        // Canada is child 32 of the All group and shows its size in millimetres. Unlike the other
        // picker, this one shows the flag as an image, not an emoji.
        View row = adapter.getChildView(1, 32, false, null, list(a));
        assertEquals("Canada", ((TextView) row.findViewById(R.id.txtCountryName)).getText().toString());
        assertEquals("50 x 70 mm", ((TextView) row.findViewById(R.id.txtCountrySize)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.imgFlag)).getDrawable());

        ((EditText) a.findViewById(R.id.search)).setText("KING");
        assertEquals(List.of(), names(a, 0));
        assertEquals(List.of("United Kingdom (UK)"), names(a, 1));
        // the pick is read from the filtered list
        pick(a, 1, "United Kingdom (UK)");
        assertEquals("United Kingdom (UK)", shadowOf(a).getResultIntent().getStringExtra("country"));

        ((EditText) a.findViewById(R.id.search)).setText("");
        assertEquals(2, names(a, 0).size());
        assertEquals(191, names(a, 1).size());
    }

    @Test
    public void pickFromCropperReturnsTheSize() {
        Activity a = start(true, null);
        pick(a, 1, "Canada");
        assertTrue(a.isFinishing());
        // When started from the cropper, a pick returns the numeric size, the unit, the ready-made
        // size text and the country name, all with RESULT_OK.
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(50, r.getIntExtra("dimX", 0));
        assertEquals(70, r.getIntExtra("dimY", 0));
        assertEquals("mm", r.getStringExtra("unit"));
        assertEquals("50 x 70 mm", r.getStringExtra("dimText"));
        assertEquals("Canada", r.getStringExtra("country"));
    }

    @Test
    public void pickOpensTheCropperOnThePath() {
        Activity a = start(false, "/sdcard/photo.jpg");
        // Picking from Nearby launches the cropper exactly as a pick from All would, with the same
        // request code and the same file Uri. Here the USA sends 51 by 51 with unit "inch" and
        // size text "2 x 2 inch".
        pick(a, 0, "United States of America (USA)");
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2310, next.requestCode);
        Intent i = next.intent;
        assertEquals(CropperLibMainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("file:///sdcard/photo.jpg", i.getData().toString());
        assertEquals("United States of America (USA)", i.getStringExtra("country"));
        assertEquals(51, i.getIntExtra("ASPECT_WIDTH", 0));
        assertEquals(51, i.getIntExtra("ASPECT_HEIGHT", 0));
        assertEquals("2 x 2 inch", i.getStringExtra("dim"));
        assertEquals("inch", i.getStringExtra("type"));
    }

    @Test
    public void picksFromAllBecomeTheNearbyPrimaryAndSecondary() {
        // Each pick goes through a fresh activity, so the preferences are the only state carried
        // from one pick to the next. The first pick from All becomes primary and leaves secondary
        // empty.
        pick(start(true, null), 1, "Canada");
        assertEquals("Canada", CountryPrefs.getPrimaryCountry(app));
        assertEquals("", CountryPrefs.getSecondaryCountry(app));
        // A new primary moves the previous primary into secondary: after China, the values are
        // China and Canada.
        pick(start(true, null), 1, "China");
        // picking the primary again does not push it to secondary
        pick(start(true, null), 1, "China");
        assertEquals("China", CountryPrefs.getPrimaryCountry(app));
        assertEquals("Canada", CountryPrefs.getSecondaryCountry(app));
        Activity a = start(true, null);
        // Nearby lists the SIM country and the USA first, then the primary and the secondary.
        assertEquals(List.of("India", "United States of America (USA)", "China", "Canada"), names(a, 0));
        // a nearby pick leaves them as they are
        pick(a, 0, "India");
        assertEquals("China", CountryPrefs.getPrimaryCountry(app));
        assertEquals("Canada", CountryPrefs.getSecondaryCountry(app));
    }

    /**
     * Opens the custom-size dialog from the menu, fills in both fields and presses done. The
     * dialog is returned so the caller can see whether validation kept it open. Each call opens a
     * new dialog.
     */
    private Dialog customSize(Activity a, String w, String h) {
        shadowOf(a).clickMenuItem(R.id.action_add);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etWidth)).setText(w);
        ((EditText) d.findViewById(R.id.etHeight)).setText(h);
        d.findViewById(R.id.txtview_done).performClick();
        return d;
    }

    @Test
    public void customSizeIsCheckedThenGoesAsAPick() {
        Activity a = start(false, "/sdcard/photo.jpg");
        // An empty width is rejected with a toast, and the dialog stays open.
        Dialog d = customSize(a, "", "45");
        assertEquals("Please enter valid input!", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // A three-digit value is rejected too. No cropper launch proves that neither bad input got
        // through.
        customSize(a, "35", "450");
        assertEquals("You can enter max two digit number!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // Valid input closes the dialog and starts the cropper with the entered sizes, with the
        // unit fixed as "mm".
        d = customSize(a, "40", "60");
        assertTrue(!d.isShowing());
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(40, i.getIntExtra("ASPECT_WIDTH", 0));
        assertEquals(60, i.getIntExtra("ASPECT_HEIGHT", 0));
        assertEquals("mm", i.getStringExtra("type"));
    }
}
