package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class InsuranceReminderActivityTest {

    /** A car's insurance reminder, opened by its link, shows the backend's days left and effective date, each by its word; its records open from it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void carShowsDaysLeftAndOpensRecords() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("苏");
        car.setCarNum("A54321");
        car.setCarType("02");
        DBAccessor.getInstance().insertCar(car);
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            UriRouter.openUri(caller, Uri.parse("autopaiwz://mycar/insurance/苏A54321"));
            Intent intent = shadowOf(caller).getNextStartedActivity();
            try (ActivityController<InsuranceReminderActivity> controller = Robolectric.buildActivity(InsuranceReminderActivity.class, intent).setup()) {
                InsuranceReminderActivity activity = controller.get();

                assertTrue(waitForShown(activity, "38"));
                View days = (View) activity.findViewById(R.id.insurance_remain_day).getParent();
                assertTrue(shown(days, "距保险到期还有") && shown(days, "天"));
                View date = (View) activity.findViewById(R.id.insurance_effective_date).getParent();
                assertTrue(shown(date, "保险生效日期") && shown(date, "2025-01-01"));
                View root = activity.getWindow().getDecorView();
                tap(root, activity.findViewById(R.id.insurance_records));
                Intent records = shadowOf(activity).getNextStartedActivity();
                assertEquals(InsuranceRecordListActivity.class.getName(), records.getComponent().getClassName());
                assertEquals("苏A54321", records.getStringExtra("car_number"));
            }
        }
    }
}
