package com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import com.dratetia.module.carservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CLCSRemindSettingActivityTest {

    /** A car's inspection reminder comes on with the server's days and times for the user's phone, its days row picks another; applying it closes the page. */
    @Test
    public void reminderShowsTheServersSettingAndSaves() throws InterruptedException {
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            AccountManager.save(caller, "42", "user42", null, "13800138000");
            BisCarInfo car = new BisCarInfo();
            car.setCarBelongKey("苏");
            car.setCarNum("A12345");
            car.setCarType("02");
            DBAccessor.getInstance().insertCar(car);
            CLCSRemindSettingActivity.start(caller, "02", "苏A12345", "补充信息");
            Intent intent = shadowOf(caller).getNextStartedActivity();
            try (ActivityController<CLCSRemindSettingActivity> controller = Robolectric.buildActivity(CLCSRemindSettingActivity.class, intent).setup()) {
                CLCSRemindSettingActivity activity = controller.get();
                Switch remind = activity.findViewById(R.id.switch_view);
                waitFor(() -> remind.isChecked());

                assertEquals("到期前30天", ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
                assertEquals("3天", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
                assertEquals("被提醒手机号138****8000", ((TextView) activity.findViewById(R.id.tv_title_phone)).getText().toString());
                View days = activity.findViewById(R.id.clcs_date);
                waitFor(() -> days.getHeight() > 0);
                assertTrue(days.isShown() && days.getHeight() > 0);
                days.performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 5);
                assertEquals("到期前60天", ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
                activity.findViewById(R.id.button_apply).performClick();
                waitFor(activity::isFinishing);
                assertTrue(activity.isFinishing());
            }
        }
    }
}
