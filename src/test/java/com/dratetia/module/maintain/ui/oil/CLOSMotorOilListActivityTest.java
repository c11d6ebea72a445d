package com.dratetia.module.maintain.ui.oil;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.maintain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CLOSMotorOilListActivityTest {

    /** The motor-oil list of a garage car shows the service's filter conditions; a condition opens its choices. */
    @Test
    public void conditionsAreShownAndOpenTheirChoices() throws InterruptedException {
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            CLOSMotorOilListActivity.launcher.start(caller.get(), "5001", "2020款 1.5T 自动");
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLOSMotorOilListActivity> controller = Robolectric.buildActivity(CLOSMotorOilListActivity.class, next).setup()) {
            CLOSMotorOilListActivity activity = controller.get();
            ViewGroup conditions = activity.findViewById(R.id.clos_motor_oil_list_condition);
            waitFor(() -> conditions.getChildCount() == 2 && conditions.getChildAt(1).getHeight() > 0);
            assertEquals(2, conditions.getChildCount());
            TextView brand = conditions.getChildAt(0).findViewById(R.id.clos_motor_oil_condition_tv);
            assertEquals("品牌", brand.getText().toString());
            assertTrue(brand.getHeight() > 0);

            brand.performClick();
            ViewGroup details = activity.findViewById(R.id.clos_motor_oil_list_condition_details);
            assertEquals(View.VISIBLE, details.getVisibility());
            assertEquals(1, details.getChildCount());
        }
    }

    /** At a phone's size each oil row stands on a line with 选择 at its end; a finger's tap on it picks that oil for the caller. */
    @Test
    public void anOilIsPickedThroughItsSelectButton() throws InterruptedException {
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            CLOSMotorOilListActivity.launcher.start(caller.get(), "5001", "2020款 1.5T 自动");
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLOSMotorOilListActivity> controller = Robolectric.buildActivity(CLOSMotorOilListActivity.class, next).setup()) {
            CLOSMotorOilListActivity activity = controller.get();
            RecyclerView oils = activity.findViewById(R.id.clos_motor_oil_list_container);
            waitFor(() -> oils.findViewById(R.id.clos_motor_oil_item_check) != null && oils.findViewById(R.id.clos_motor_oil_item_check).getWidth() > 0);
            TextView select = oils.getChildAt(1).findViewById(R.id.clos_motor_oil_item_check);
            assertEquals("选择", select.getText().toString());
            assertTrue(select.isShown() && select.getWidth() > 0 && select.getHeight() > 0);

            // A row holds its name, tags and prices beside its picture, with 选择 at its end (it was a column of nine lines, 204 dp high).
            View row = oils.getChildAt(1);
            assertTrue(row.getHeight() < activity.getWindow().getDecorView().getHeight() / 4);
            cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap(activity.getWindow().getDecorView(), select);
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("半合成机油 10W-40 4L", shadowOf(activity).getResultIntent().getStringExtra("motorOilName"));
        }
    }
}
