package cn.branonex.violationqueryverycool.ui.tab_tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import cn.branonex.violationqueryverycool.R;

import com.amap.api.maps2d.AMap;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.map.CustomMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RealTrafficActivityTest {

    /** Live traffic opens on the user's last known place with the map's traffic layer on. */
    @Test
    public void opensOnLastPlaceWithTraffic() {
        // The last place as LocalCityHelper keeps it (saveLocation would also publish it to the
        // process-wide location LiveData that other tests read).
        SharedPreferences prefs = LocalCityHelper.getPrefs(RuntimeEnvironment.getApplication());
        prefs.edit().putString("pre_location_lat", "31.23").putString("pre_location_lng", "121.47").commit();
        try {
            try (ActivityController<RealTrafficActivity> controller = Robolectric.buildActivity(RealTrafficActivity.class).setup()) {
                RealTrafficActivity activity = controller.get();

                AMap map = ((CustomMapView) activity.findViewById(R.id.custom_mapview)).getMap();
                assertTrue(map.isTrafficEnabled());
                assertEquals(31.23, map.getCameraPosition().target.latitude, 1e-6);
                assertEquals(121.47, map.getCameraPosition().target.longitude, 1e-6);
            }
        } finally {
            // The location helper is process-wide and may read these prefs in a later test.
            prefs.edit().clear().commit();
        }
    }
}
