package cn.branonex.baojia.ui;

import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.fragment.extracarlist.NewCarIntoMarketActivity;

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
}
