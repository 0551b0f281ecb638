package com.km.passportphoto.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.km.passportphoto.model.CountryDimension;
import com.km.passportphoto.model.CountryFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountryStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void readsTheShippedTableAsTheScreensDo() {
        List<CountryDimension> all = CountryStore.getInstance(app).getAllCountries(app);
        List<Integer> flags = CountryFlags.getFlagResourceIds();
        assertEquals(191, all.size());
        for (int i = 0; i < flags.size(); i++) {
            assertEquals(all.get(i).getCountryName(), flags.get(i), all.get(i).getFlagResourceId());
        }
        assertEquals("Afghanistan", all.get(0).getCountryName());
        assertEquals("Zimbabwe", all.get(190).getCountryName());

        CountryDimension usa = CountryStore.getInstance(app).getCountryDetails("United States of America (USA)");
        assertEquals(51, usa.getWidth());
        assertEquals(51, usa.getHeight());
        assertEquals("inch", usa.getUnitType());
        assertEquals("2 x 2 inch", usa.getFormatSizeDimensions());
        assertEquals(2, usa.getNumberOfPhotos());
        // a name the table lacks answers an entry without a name
        assertNull(CountryStore.getInstance(app).getCountryDetails("Atlantis").getCountryName());
    }
}
