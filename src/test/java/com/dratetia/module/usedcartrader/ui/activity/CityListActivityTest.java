package com.dratetia.module.usedcartrader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.viewmodel.CityListViewModel;
import com.dratetia.support.location.LocationHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CityListActivityTest {

    /** Five rounds with no fix leave the used-car city list's location row failed; tapping the row locates again. */
    @Test
    public void failedLocationRowLocatesAgain() throws Exception {
        dropLocationHelper();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            CityListActivity.Companion.launch(caller.get());
            try (ActivityController<CityListActivity> c = Robolectric.buildActivity(CityListActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                CityListActivity activity = c.get();
                RecyclerView list = activity.findViewById(R.id.recycler_view);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
                View row = list.findViewById(R.id.location_row);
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

    /** The location helper is one per process and keeps the first caller's application and fix: each test starts and ends with none. */
    @After
    public void dropLocationHelper() throws Exception {
        Field instance = LocationHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
