package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.event.IntValue;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.AddNewCarActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationQueryActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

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

    /** Browsing the garage, a car added from 添加车辆 leaves the list open; once its last car is deleted, the list holds no row beside 暂无车辆. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void browseListStaysOpenOnAddAndEmptiesOnDelete() throws InterruptedException {
        DBAccessor.getInstance().clearCars();
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("京");
        car.setCarNum("B54321");
        car.setCarType("02");
        car.setId(DBAccessor.getInstance().insertCar(car));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyCarListAct.start(caller, "选择代缴车辆");
        try (ActivityController<MyCarListAct> c = Robolectric.buildActivity(MyCarListAct.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            MyCarListAct list = c.get();
            RecyclerView rows = list.findViewById(R.id.daijiao_recyclerview);
            waitFor(() -> rows.getAdapter().getItemCount() == 1);
            View root = list.getWindow().getDecorView();
            ArrayList<View> addCar = new ArrayList<>();
            list.getToolbar().findViewsWithText(addCar, "添加车辆", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            tap(root, addCar.get(0));
            ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
            assertEquals(AddNewCarActivity.class.getName(), add.intent.getComponent().getClassName());
            shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("car_info", car));
            assertFalse(list.isFinishing());

            DBAccessor.getInstance().clearCars();
            EventBus.getDefault().post(new IntValue(8));
            View alert = list.findViewById(R.id.alert);
            waitFor(() -> alert.getVisibility() == View.VISIBLE);
            assertEquals(0, rows.getAdapter().getItemCount());
        }
    }
}
