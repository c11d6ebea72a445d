package com.dratetia.support.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Test
    public void savedFixGivesTheCityAndDistancesAndIsStoredEncrypted() {
        Application app = RuntimeEnvironment.getApplication();
        LocationHelper helper = LocationHelper.getInstance(app);
        assertEquals(-1, helper.distanceFrom("31.23", "121.48"), 0);

        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setCity("上海市");
        LocalCityHelper.saveLocation(app, fix);

        assertEquals("上海市", helper.getCachedCity());
        assertEquals(950, helper.distanceFrom("31.23", "121.48"), 10);
        String stored = app.getSharedPreferences("cl_location_secure_pref", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(stored.contains("上海市"));
    }
}
