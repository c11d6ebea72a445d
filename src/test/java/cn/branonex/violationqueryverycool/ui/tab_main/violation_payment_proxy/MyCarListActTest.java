package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy;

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
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationQueryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MyCarListActTest {

    /** A stored car is a row under a thin top line at a phone's size; tapping it queries that car. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void carRowShowsUnderItsLineAndOpensItsQuery() throws InterruptedException {
        DBAccessor.getInstance().clearCars();
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("京");
        car.setCarNum("A12345");
        car.setCarType("02");
        long id = DBAccessor.getInstance().insertCar(car);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyCarListAct.start(caller, "我的车库");
        try (ActivityController<MyCarListAct> c = Robolectric.buildActivity(MyCarListAct.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            RecyclerView list = c.get().findViewById(R.id.daijiao_recyclerview);
            for (int i = 0; i < 250 && (list.getChildCount() == 0 || list.getChildAt(0).getHeight() == 0); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            View row = list.getChildAt(0);
            View line = row.findViewById(R.id.top_line);
            assertEquals(View.VISIBLE, line.getVisibility());
            assertTrue(line.getHeight() > 0 && line.getHeight() <= 2);
            assertTrue(row.getHeight() > line.getHeight());
            row.performClick();
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ViolationQueryActivity.class.getName(), next.getComponent().getClassName());
        }
        DBAccessor.getInstance().clearCars();
    }
}
