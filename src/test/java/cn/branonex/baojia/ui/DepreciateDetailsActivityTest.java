package cn.branonex.baojia.ui;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.fragment.askprice.AskFloorPriceNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class DepreciateDetailsActivityTest {

    /** A row of a series' depreciation list opens its details in the row's city, and asks its dealer's floor price there. */
    @Test
    public void rowOpensItsDetailsWithItsCity() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BaojiaContainerActivity.startCarDepreciate(caller, "2370");
        try (ActivityController<BaojiaContainerActivity> c = Robolectric.buildActivity(BaojiaContainerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            ListView list = c.get().findViewById(R.id.bj_list);
            waitFor(() -> list.getAdapter().getCount() == 1);
            list.getAdapter().getView(0, null, list).performClick();

            Intent details = shadowOf(c.get()).getNextStartedActivity();
            assertEquals("11", details.getStringExtra("extra_string_city_id"));
            try (ActivityController<DepreciateDetailsActivity> d = Robolectric.buildActivity(DepreciateDetailsActivity.class, details).setup()) {
                waitFor(() -> d.get().findViewById(R.id.main_view).getVisibility() == View.VISIBLE);
                assertEquals("2023款 1.2T 先锋版", ((TextView) d.get().findViewById(R.id.car_name)).getText().toString());
                d.get().findViewById(R.id.askLowPriceBtn).performClick();

                Intent ask = shadowOf(d.get()).getNextStartedActivity();
                assertEquals(AskFloorPriceNewActivity.class.getName(), ask.getComponent().getClassName());
                assertEquals("11", ask.getStringExtra("extra_cityid"));
            }
        }
    }
}
