package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

@RunWith(RobolectricTestRunner.class)
public class InsuranceRecordListActivityTest {

    /** A car's insurance ledger lists the backend's records; a record opens its edit page. */
    @Test
    public void recordsOfTheCarAreListed() throws InterruptedException {
        Intent intent = new Intent().putExtra("car_number", "苏A12345").putExtra("car_type", "02");
        try (ActivityController<InsuranceRecordListActivity> controller =
                Robolectric.buildActivity(InsuranceRecordListActivity.class, intent).setup()) {
            InsuranceRecordListActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.insurance_record_list);
            for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);

            assertEquals(2, list.getAdapter().getItemCount());
            View first = list.getChildAt(0);
            assertEquals("平安保险", ((TextView) first.findViewById(R.id.insurance_name)).getText().toString());
            assertEquals(2, ((ViewGroup) first.findViewById(R.id.insurance_tag)).getChildCount());
            first.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(InsuranceRecordActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("7", opened.getStringExtra("insurance_id"));
        }
    }
}
