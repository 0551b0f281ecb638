/*
 * Robolectric tests that open the country description screen for a CountryName extra and read back
 * its rule texts and guide-photo views. start builds the activity through setup, then idles the
 * main looper so work the screen posts there has run before any view is read. text returns a
 * TextView's current string by id. One test checks a known country's rule lines and the overlay
 * over the guide photo; the other checks that an unrecognised country leaves the rule fields
 * empty.
 */
package com.km.passportphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.km.passportphoto.passportphotodescription.CustomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PassportPhotoDescriptionActivityTest {

    private Activity start(String country) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassportPhotoDescriptionActivity.class);
        intent.putExtra("CountryName", country);
        Activity a = Robolectric.buildActivity(PassportPhotoDescriptionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRulesAndTheSizeWindowOverTheGuidePhoto() {
        Activity a = start("Canada");
        assertTrue(text(a, R.id.txtViewFormatSizeDimension), text(a, R.id.txtViewFormatSizeDimension)
                .endsWith("2 photographs must be submitted, Photo size should be 50 x 70 mm in Width and Height."));
        assertTrue(text(a, R.id.txtViewBackground).startsWith("Background : "));

        // the guide photo is drawn fitted in the view; the 50:70 window inside it stays clear,
        // the photo's strips beside that narrower window are dimmed
        RectF crop = ((CustomView) a.findViewById(R.id.customView)).cropRect;
        // The guide photo is fitted keeping its 350:450 proportions, so the crop rectangle's width
        // over height must be about 0.778.
        assertEquals(350f / 450f, crop.width() / crop.height(), 0.01f);
        View overlay = a.findViewById(R.id.overlayView);
        Bitmap shot = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(shot));
        // The window takes the crop's full height at 50:70. For a 450 px tall crop it is about 321
        // px wide, leaving strips of about 14 px on each side of a 350 px crop.
        float windowWidth = crop.height() * 50 / 70;
        float strip = (crop.width() - windowWidth) / 2;
        // A point 30% down the centre line lies in the window and must be fully transparent, while
        // each strip's midpoint carries the overlay's dim alpha of 140.
        assertEquals(0, Color.alpha(shot.getPixel((int) crop.centerX(), (int) (crop.top + crop.height() * 0.3f))));
        assertEquals(140, Color.alpha(shot.getPixel((int) (crop.left + strip / 2), (int) crop.centerY())));
        assertEquals(140, Color.alpha(shot.getPixel((int) (crop.right - strip / 2), (int) crop.centerY())));
    }

    @Test
    public void unknownCountryShowsNoRules() {
        Activity a = start("Atlantis");
        assertEquals("", text(a, R.id.txtViewFormatSizeDimension));
        assertEquals("", text(a, R.id.txtViewHeadPosition));
    }
}
