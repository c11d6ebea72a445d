package com.dratetia.module.usedcartrader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.viewmodel.CityListViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CityListActivityTest {

    /** A fix with no city leaves the used-car city list's location row failed; tapping the row locates again. */
    @Test
    public void failedLocationRowLocatesAgain() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.06);
        fix.setLongitude(118.79);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            CityListActivity.Companion.launch(caller.get());
            try (ActivityController<CityListActivity> c = Robolectric.buildActivity(CityListActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                CityListActivity activity = c.get();
                RecyclerView list = activity.findViewById(R.id.recycler_view);
                View row = null;
                for (int i = 0; i < 250 && (row == null || !"定位失败，点击重试".contentEquals(((TextView) row.findViewById(R.id.location_city)).getText())); i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                    row = list.findViewById(R.id.location_row);
                }
                assertEquals("定位失败，点击重试", ((TextView) row.findViewById(R.id.location_city)).getText().toString());
                assertTrue(row.getHeight() > 0);
                List<String> shown = new ArrayList<>();
                new ViewModelProvider(activity).get(CityListViewModel.class).getLocationLiveData().observe(activity, it -> shown.add(it.getData().getCityName()));
                shown.clear();
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("定位中...", shown.get(0));
            }
        }
    }
}
