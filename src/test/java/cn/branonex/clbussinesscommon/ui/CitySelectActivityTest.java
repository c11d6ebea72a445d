package cn.branonex.clbussinesscommon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.clbussinesscommon.R;
import cn.branonex.clbussinesscommon.model.CLBCCitySelectModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CitySelectActivityTest {

    /** The backend's provinces are listed; a province opens its cities, a city its districts, and a district is the result. */
    @Test
    public void districtChosenThroughItsCityIsTheResult() throws InterruptedException {
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            CitySelectActivity.launch(caller, "DeliveryActivity", 3);
            Intent intent = shadowOf(caller).getNextStartedActivity();
            try (ActivityController<CitySelectActivity> controller = Robolectric.buildActivity(CitySelectActivity.class, intent).setup()) {
                CitySelectActivity activity = controller.get();

                RecyclerView provinces = activity.findViewById(R.id.city_list);
                for (int i = 0; i < 250 && provinces.getAdapter().getItemCount() == 0; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals(2, provinces.getAdapter().getItemCount());
                clickRow(provinces, 0, "江苏");

                RecyclerView cities = activity.findViewById(R.id.city_sub_list);
                assertEquals(2, cities.getAdapter().getItemCount());
                clickRow(cities, 1, "苏州");
                assertEquals(2, cities.getAdapter().getItemCount());
                clickRow(cities, 0, "姑苏区");

                ShadowActivity shadow = shadowOf(activity);
                assertTrue(activity.isFinishing());
                assertEquals(Activity.RESULT_OK, shadow.getResultCode());
                CLBCCitySelectModel city = shadow.getResultIntent().getParcelableExtra("selectedResult");
                assertEquals("GS", city.getCity_code());
                assertEquals("DeliveryActivity", city.getType());
                assertEquals("江苏", city.getSelectLevel_1().getCity_cn());
                assertEquals("苏州", city.getSelectLevel_2().getCity_cn());
            }
        }
    }

    private static void clickRow(RecyclerView list, int position, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(name, ((TextView) row.findViewById(R.id.city_name)).getText().toString());
        row.performClick();
    }
}
