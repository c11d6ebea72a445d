package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
public class InsuranceReminderActivityTest {

    /** A car's insurance reminder shows the backend's days left and effective date; its records open from it. */
    @Test
    public void carShowsDaysLeftAndOpensRecords() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("苏");
        car.setCarNum("A54321");
        car.setCarType("02");
        long id = DBAccessor.getInstance().insertCar(car);
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            InsuranceReminderActivity.start(caller, id);
            Intent intent = shadowOf(caller).getNextStartedActivity();
            try (ActivityController<InsuranceReminderActivity> controller = Robolectric.buildActivity(InsuranceReminderActivity.class, intent).setup()) {
                InsuranceReminderActivity activity = controller.get();

                TextView days = activity.findViewById(R.id.insurance_remain_day);
                for (int i = 0; i < 250 && days.getText().length() == 0; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals("38", days.getText().toString());
                assertEquals("2025-01-01", ((TextView) activity.findViewById(R.id.insurance_effective_date)).getText().toString());
                activity.findViewById(R.id.insurance_records).performClick();
                Intent records = shadowOf(activity).getNextStartedActivity();
                assertEquals(InsuranceRecordListActivity.class.getName(), records.getComponent().getClassName());
                assertEquals("苏A54321", records.getStringExtra("car_number"));
            }
        }
    }
}
