package cn.branonex.violationqueryverycool.ui.setting;

import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.profile.ProfileActivity;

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

    /** The profile's city row opens the area list under the location header, its first row under the tip 全部地区; a province opens its cities, and a city picked there is sent back with its address. */
    @Test
    public void cityPickedThroughItsProvinceIsSent() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("action_update_city"));
        Intent open;
        try (ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup()) {
            profile.get().findViewById(R.id.filluser_city_layout).performClick();
            open = shadowOf(profile.get()).getNextStartedActivity();
        }
        try (ActivityController<CityListActivity> c = Robolectric.buildActivity(CityListActivity.class, open).setup()) {
            ListView provinces = c.get().findViewById(R.id.city_listview);
            waitFor(() -> provinces.getAdapter().getCount() == 4);
            layout(c.get());
            View jiangsu = provinces.getChildAt(2);
            assertTrue(jiangsu.getHeight() > 0 && jiangsu.getTop() >= provinces.getChildAt(1).getBottom());
            assertTrue(shown(provinces, "全部地区"));
            provinces.performItemClick(jiangsu, 2, 2);

            ListView cities = c.get().findViewById(R.id.city_sub_list);
            assertEquals(2, cities.getAdapter().getCount());
            layout(c.get());
            cities.performItemClick(cities.getChildAt(0), 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(c.get().isFinishing());
            assertEquals("320100", sent.get(0).getStringExtra("tag_city_id"));
            assertEquals("江苏南京", sent.get(0).getStringExtra("tag_address"));
        }
    }

    private static void layout(CityListActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }
}
