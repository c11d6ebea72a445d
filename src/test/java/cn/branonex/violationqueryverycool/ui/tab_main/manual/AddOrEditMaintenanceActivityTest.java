package cn.branonex.violationqueryverycool.ui.tab_main.manual;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class AddOrEditMaintenanceActivityTest {

    /** A record opened from the car's history is saved with its new mileage, and the page closes once the server accepts it. */
    @Test
    public void editedRecordIsSaved() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaintenanceHistoryActivity.companion.start(host, "苏A12345");
        try (ActivityController<MaintenanceHistoryActivity> history =
                     Robolectric.buildActivity(MaintenanceHistoryActivity.class, shadowOf(host).getNextStartedActivity()).setup()) {
            RecyclerView list = history.get().findViewById(R.id.maintenance_list);
            waitFor(() -> list.getAdapter().getItemCount() > 0);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            list.getChildAt(0).findViewById(R.id.maintenance_edit).performClick();
            Intent edit = shadowOf(history.get()).getNextStartedActivity();
            try (ActivityController<AddOrEditMaintenanceActivity> controller = Robolectric.buildActivity(AddOrEditMaintenanceActivity.class, edit).setup()) {
                AddOrEditMaintenanceActivity activity = controller.get();
                ((TextView) activity.findViewById(R.id.input_miles)).setText("16000");
                activity.findViewById(R.id.save_button).performClick();
                waitFor(activity::isFinishing);

                assertTrue(activity.isFinishing());
            }
        }
    }

    /** A new record, with its mileage, date (its empty row asks for one), a project and its cost, is saved and the page closes once the server accepts it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void addedRecordIsSaved() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddOrEditMaintenanceActivity.Launcher.startAdd(host, "苏A12345");
        try (ActivityController<AddOrEditMaintenanceActivity> controller =
                     Robolectric.buildActivity(AddOrEditMaintenanceActivity.class, shadowOf(host).getNextStartedActivity()).setup()) {
            AddOrEditMaintenanceActivity activity = controller.get();
            ViewGroup projects = activity.findViewById(R.id.select_item);
            waitFor(() -> projects.getChildCount() == 4);
            projects.getChildAt(0).performClick();
            ((TextView) activity.findViewById(R.id.input_miles)).setText("20000");
            TextView date = activity.findViewById(R.id.input_data);
            assertTrue("请选择日期".contentEquals(date.getHint()) && date.getHeight() > 0);
            tap(activity.getWindow().getDecorView(), date);
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((TextView) activity.findViewById(R.id.input_money)).setText("520");
            activity.findViewById(R.id.save_button).performClick();
            waitFor(activity::isFinishing);

            assertTrue(activity.isFinishing());
        }
    }
}
