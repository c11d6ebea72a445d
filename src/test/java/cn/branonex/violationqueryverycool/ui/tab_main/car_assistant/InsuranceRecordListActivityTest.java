package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InsuranceRecordListActivityTest {

    /** A car's insurance ledger lists the backend's records; a record opens its edit page, 记一笔 a new one. */
    @Test
    public void recordsOfTheCarAreListed() throws InterruptedException {
        Intent intent;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            InsuranceRecordListActivity.start(caller.get(), "苏A12345", "02");
            intent = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<InsuranceRecordListActivity> controller =
                Robolectric.buildActivity(InsuranceRecordListActivity.class, intent).setup()) {
            InsuranceRecordListActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.insurance_record_list);
            waitFor(() -> list.getChildCount() > 0);

            assertEquals(2, list.getAdapter().getItemCount());
            View first = list.getChildAt(0);
            assertTrue(first.getHeight() > 0);
            assertEquals("平安保险", ((TextView) first.findViewById(R.id.insurance_name)).getText().toString());
            assertEquals(2, ((ViewGroup) first.findViewById(R.id.insurance_tag)).getChildCount());
            first.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(InsuranceRecordActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("7", opened.getStringExtra("insurance_id"));

            TextView add = activity.findViewById(R.id.insurance_add_record);
            assertTrue(add.isShown() && add.getHeight() > 0);
            assertEquals("记一笔", add.getText().toString());
            add.performClick();
            opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(InsuranceRecordActivity.class.getName(), opened.getComponent().getClassName());
            assertNull(opened.getStringExtra("insurance_id"));
        }
    }
}
