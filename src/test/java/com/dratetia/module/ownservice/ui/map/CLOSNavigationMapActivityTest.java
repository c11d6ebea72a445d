package com.dratetia.module.ownservice.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.dratetia.module.ownservice.R;
import com.dratetia.support.map.CustomMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CLOSNavigationMapActivityTest {

    /** The launcher's extras open the map on the shop, marked, with its name and distance shown. */
    @Test
    public void shopIsShownOnTheMapWithItsDistance() {
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            CLOSNavigationMapActivity.launcher.start(caller, "31.23", "121.47", "洗车店", "人民路1号", "3.2");
            Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
            assertNotNull(intent);

            try (ActivityController<CLOSNavigationMapActivity> controller =
                    Robolectric.buildActivity(CLOSNavigationMapActivity.class, intent).setup()) {
                CLOSNavigationMapActivity activity = controller.get();

                AMap map = ((CustomMapView) activity.findViewById(R.id.clos_map)).getMap();
                assertEquals(31.23, map.getCameraTarget().latitude, 1e-9);
                assertEquals(121.47, map.getMarkers().get(0).getPosition().longitude, 1e-9);
                assertEquals("洗车店", ((TextView) activity.findViewById(R.id.clos_map_name)).getText().toString());
                assertEquals("3.2km", ((TextView) activity.findViewById(R.id.clos_map_distance)).getText().toString());
            }
        }
    }

    /** A distance of "0" is not shown at all. */
    @Test
    public void zeroDistanceIsHidden() {
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            CLOSNavigationMapActivity.launcher.start(caller, null, null, "洗车店", "人民路1号", "0");
            Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();

            try (ActivityController<CLOSNavigationMapActivity> controller =
                    Robolectric.buildActivity(CLOSNavigationMapActivity.class, intent).setup()) {
                CLOSNavigationMapActivity activity = controller.get();

                assertEquals(View.GONE, activity.findViewById(R.id.clos_map_distance).getVisibility());
                assertEquals(0.0, ((CustomMapView) activity.findViewById(R.id.clos_map)).getMap().getCameraTarget().latitude, 0);
            }
        }
    }
}
