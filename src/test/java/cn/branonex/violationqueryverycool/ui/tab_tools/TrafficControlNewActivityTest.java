package cn.branonex.violationqueryverycool.ui.tab_tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrafficControlNewActivityTest {

    /** A car's restriction page lists each city the backend names for its plate. */
    @Test
    public void carShowsItsCitiesRestrictions() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("京");
        car.setCarNum("A12349");
        car.setCarType("02");
        long id = DBAccessor.getInstance().insertCar(car);
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            TrafficControlNewActivity.start(caller, id);
            Intent intent = shadowOf(caller).getNextStartedActivity();
            try (ActivityController<TrafficControlNewActivity> controller = Robolectric.buildActivity(TrafficControlNewActivity.class, intent).setup()) {
                TrafficControlNewActivity activity = controller.get();

                ViewGroup cities = activity.findViewById(R.id.limit_city_container);
                for (int i = 0; i < 250 && cities.getChildCount() == 0; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals("京A12349", ((TextView) activity.findViewById(R.id.car_number)).getText().toString());
                assertEquals(1, cities.getChildCount());
                assertEquals("4 和 9", ((TextView) cities.getChildAt(0).findViewById(R.id.limit_target)).getText().toString());
            }
        }
    }
}
