package cn.branonex.baojia.ui;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.fragment.extracarlist.NewCarIntoMarketActivity;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewCarIntoMarketActivityTest {

    /** The first month is picked at once, and its cars come under their day's heading, a row each. */
    @Test
    public void theFirstMonthShowsItsNewCars() throws InterruptedException {
        try (ActivityController<NewCarIntoMarketActivity> controller = Robolectric.buildActivity(NewCarIntoMarketActivity.class).setup()) {
            NewCarIntoMarketActivity activity = controller.get();
            RecyclerView dates = activity.findViewById(R.id.rec_date);
            RecyclerView cars = activity.findViewById(R.id.rec_list);
            for (int i = 0; i < 250 && cars.getAdapter().getItemCount() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(1, dates.getAdapter().getItemCount());
            assertEquals(2, cars.getAdapter().getItemCount());
            assertNotNull(activity.findViewById(R.id.tv_month));
            waitForAdvancingClock(() -> dates.getChildCount() == 1 && cars.getChildCount() == 2);
            assertTrue(dates.getChildAt(0).getHeight() > 0 && cars.getChildAt(1).getHeight() > 0);
        }
    }

    /** The months stand in a column beside the cars, which start at the page's top; a car row tapped opens its series page. */
    @Test
    public void aCarRowOpensItsSeriesPage() throws InterruptedException {
        try (ActivityController<NewCarIntoMarketActivity> controller = Robolectric.buildActivity(NewCarIntoMarketActivity.class).setup()) {
            NewCarIntoMarketActivity activity = controller.get();
            RecyclerView dates = activity.findViewById(R.id.rec_date);
            RecyclerView cars = activity.findViewById(R.id.rec_list);
            waitForAdvancingClock(() -> shown(cars, "轩逸"));
            View root = activity.getWindow().getDecorView();
            View car = cars.getChildAt(1);
            assertTrue(dates.getTop() == cars.getTop() && dates.getRight() <= cars.getLeft() && car.getBottom() < cars.getHeight() / 4);

            while (shadowOf(activity).getNextStartedActivity() != null) {
                // what the page started on opening
            }
            tap(root, car);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals("autopaiwz://clchexingku/car/series/2371", opened.getStringExtra("news_url"));
            try (ActivityController<CommonBrowserActivity> browser = Robolectric.buildActivity(CommonBrowserActivity.class, opened).setup()) {
                Intent page = shadowOf(browser.get()).getNextStartedActivity();
                assertEquals(CarInfoMainActivity.class.getName(), page.getComponent().getClassName());
                assertEquals("2371", page.getStringExtra("extra_string_series_id"));
            }
        }
    }
}
