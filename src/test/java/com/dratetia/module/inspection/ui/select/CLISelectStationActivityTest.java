package com.dratetia.module.inspection.ui.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.inspection.R;
import com.dratetia.module.inspection.cache.DeepLinkHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CLISelectStationActivityTest {

    /** The station deep link opens the page at a phone's size; it lists the server's stations, each with its navigation icon, and a finger's tap on a station's button books it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void stationsAreListedAndOneIsBooked() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            DeepLinkHandler.instance.handleUri(caller.get(), Uri.parse("chelun://carservice/inspection/station"), null);
            intent = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLISelectStationActivity> c = Robolectric.buildActivity(CLISelectStationActivity.class, intent).setup()) {
            RecyclerView list = c.get().findViewById(R.id.cli_select_station_info_container);
            cn.branonex.violationqueryverycool.Waits.waitUntilTrue(() -> list.getChildCount() >= 2 && list.getChildAt(0).getHeight() > 0);
            View row = list.getChildAt(0);
            assertEquals("龙蟠路检测站", ((TextView) row.findViewById(R.id.cli_station_name_tv)).getText().toString());
            // The navigation icon shows its picture beside the station (it was a 0 px image with its listener).
            android.widget.ImageView guide = row.findViewById(R.id.cli_station_guide_iv);
            assertTrue(guide.isShown() && guide.getDrawable() != null && guide.getWidth() > 0 && guide.getHeight() > 0);
            cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap(c.get().getWindow().getDecorView(), row.findViewById(R.id.cli_station_btn));
            Intent opened = shadowOf(c.get()).getNextStartedActivity();
            String extras = "";
            for (String key : opened.getExtras().keySet()) {
                extras += opened.getExtras().get(key);
            }
            assertTrue(extras, extras.contains("inspection/book?from=app&businessJson=") && extras.contains("\"station_id\":\"11\""));
        }
    }

    /** At a phone's size, with no city located, the condition bar's city tab asks 选择城市, and a tap on it opens the city choices. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cityTabAsksForACityUntilOneIsLocated() {
        Intent intent;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            DeepLinkHandler.instance.handleUri(caller.get(), Uri.parse("chelun://carservice/inspection/station"), null);
            intent = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLISelectStationActivity> c = Robolectric.buildActivity(CLISelectStationActivity.class, intent).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView city = c.get().findViewById(R.id.clos_owner_service_condition_city);
            assertEquals("", city.getText().toString());
            assertEquals("选择城市", city.getHint().toString());
            assertTrue(city.isShown() && city.getWidth() > 0 && city.getHeight() > 0);
            city.performClick();
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.cli_select_station_condition_details).getVisibility());
        }
    }
}
