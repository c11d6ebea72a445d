package cn.branonex.violationqueryverycool.ui.tab_tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.tools.LimitCityModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TrafficControlCityListTest {

    /** Saving the picked restriction cities hands them back to the car's push settings. */
    @Test
    public void saveReturnsPickedCities() {
        LimitCityModel city = new LimitCityModel();
        city.setCity_apikey("TJ");
        city.setCity_name("天津");
        ArrayList<LimitCityModel> picked = new ArrayList<>();
        picked.add(city);
        Intent intent = new Intent().putExtra("extra_data_handle_tag", true)
                .putParcelableArrayListExtra(TrafficControlCityList.extraDataTag, picked);
        try (ActivityController<TrafficControlCityList> controller =
                Robolectric.buildActivity(TrafficControlCityList.class, intent).setup()) {
            TrafficControlCityList activity = controller.get();

            activity.getToolbar().getMenu().performIdentifierAction(R.id.menu_save, 0);

            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            ArrayList<LimitCityModel> result = shadowOf(activity).getResultIntent()
                    .getParcelableArrayListExtra(TrafficControlCityList.extraDataTag);
            assertEquals("天津", result.get(0).getCity_name());
        }
    }
}
