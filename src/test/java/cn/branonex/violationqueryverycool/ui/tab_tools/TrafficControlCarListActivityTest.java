package cn.branonex.violationqueryverycool.ui.tab_tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrafficControlCarListActivityTest {

    /** With two cars, each is a row of the restriction car list, and a row opens that car's restrictions. */
    @Test
    public void carRowOpensItsRestrictions() throws InterruptedException {
        DBAccessor.getInstance().clearCars();
        long first = insert("A12341");
        long second = insert("A12342");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TrafficControlCarListActivity.startCarList(caller);
        try (ActivityController<TrafficControlCarListActivity> c = Robolectric.buildActivity(TrafficControlCarListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            RecyclerView list = c.get().findViewById(R.id.car_list_container);
            for (int i = 0; i < 250 && list.getChildCount() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
            }
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent opened = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(TrafficControlNewActivity.class.getName(), opened.getComponent().getClassName());
            long id = opened.getLongExtra("car_id", 0);
            assertTrue(id == first || id == second);
        }
    }

    private static long insert(String number) {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("京");
        car.setCarNum(number);
        car.setCarType("02");
        return DBAccessor.getInstance().insertCar(car);
    }
}
