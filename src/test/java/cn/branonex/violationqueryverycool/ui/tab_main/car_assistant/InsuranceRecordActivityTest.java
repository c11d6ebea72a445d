package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InsuranceRecordActivityTest {

    /** A record opened from the car's ledger fills the form from its company and type choices; saved, it closes; opened again, its menu deletes it. A new record, its empty fields showing what they ask, its date, company and types picked, is added. */
    @Test
    public void recordIsShownSavedAndDeleted() throws InterruptedException {
        Intent opened;
        Intent added;
        Intent intent = new Intent().putExtra("car_number", "苏A12345").putExtra("car_type", "02");
        try (ActivityController<InsuranceRecordListActivity> list = Robolectric.buildActivity(InsuranceRecordListActivity.class, intent).setup()) {
            RecyclerView records = list.get().findViewById(R.id.insurance_record_list);
            waitFor(() -> records.getAdapter().getItemCount() > 0);
            records.measure(0, 0);
            records.layout(0, 0, 1080, 1920);
            records.getChildAt(0).performClick();
            opened = shadowOf(list.get()).getNextStartedActivity();
            list.get().findViewById(R.id.insurance_add_record).performClick();
            added = shadowOf(list.get()).getNextStartedActivity();
        }
        try (ActivityController<InsuranceRecordActivity> controller = Robolectric.buildActivity(InsuranceRecordActivity.class, opened).setup()) {
            InsuranceRecordActivity activity = controller.get();
            TextView company = activity.findViewById(R.id.insurance_company_input);
            waitFor(() -> company.getText().length() > 0);
            assertEquals("平安保险", company.getText().toString());
            assertEquals("3260.5", ((EditText) activity.findViewById(R.id.insurance_price_input)).getText().toString());
            assertEquals("交强险,商业险", ((TextView) activity.findViewById(R.id.insurance_name_input)).getText().toString());
            assertEquals("续保", ((EditText) activity.findViewById(R.id.insurance_remark_input)).getText().toString());
            assertTrue(activity.findViewById(R.id.insurance_company_base).getHeight() > 0);

            activity.findViewById(R.id.insurance_save_input).performClick();
            waitFor(activity::isFinishing);
            assertTrue(activity.isFinishing());
        }
        try (ActivityController<InsuranceRecordActivity> controller = Robolectric.buildActivity(InsuranceRecordActivity.class, opened).setup()) {
            InsuranceRecordActivity activity = controller.get();
            TextView company = activity.findViewById(R.id.insurance_company_input);
            waitFor(() -> company.getText().length() > 0);
            activity.getToolbar().getMenu().performIdentifierAction(0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("customDialogFragment");
            dialog.getView().findViewById(R.id.button_confirm).performClick();
            waitFor(activity::isFinishing);
            assertTrue(activity.isFinishing());
        }
        try (ActivityController<InsuranceRecordActivity> controller = Robolectric.buildActivity(InsuranceRecordActivity.class, added).setup()) {
            InsuranceRecordActivity activity = controller.get();
            waitFor(() -> activity.findViewById(R.id.insurance_company_base).hasOnClickListeners());
            for (int empty : new int[] {R.id.insurance_price_input, R.id.insurance_time_input, R.id.insurance_company_input, R.id.insurance_name_input, R.id.insurance_remark_input}) {
                TextView field = activity.findViewById(empty);
                assertTrue(field.getHint().length() > 0 && field.getHeight() > 0);
            }
            ((EditText) activity.findViewById(R.id.insurance_price_input)).setText("980");
            tap(activity.getWindow().getDecorView(), activity.findViewById(R.id.insurance_time_input));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // a company tapped and then cancelled is not kept
            activity.findViewById(R.id.insurance_company_base).performClick();
            androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(Looper.getMainLooper()).idle();
            picker.getListView().performItemClick(picker.getListView().getChildAt(1), 1, 1);
            picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.insurance_company_base).performClick();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("平安保险", ((TextView) activity.findViewById(R.id.insurance_company_input)).getText().toString());
            activity.findViewById(R.id.insurance_name_base).performClick();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("selected", "1"));
            assertEquals("交强险", ((TextView) activity.findViewById(R.id.insurance_name_input)).getText().toString());

            activity.findViewById(R.id.insurance_save_input).performClick();
            waitFor(activity::isFinishing);
            assertTrue(activity.isFinishing());
        }
    }
}
