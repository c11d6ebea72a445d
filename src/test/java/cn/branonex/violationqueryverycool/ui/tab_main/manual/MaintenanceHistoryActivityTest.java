package cn.branonex.violationqueryverycool.ui.tab_main.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.WelfareModels.CustomData;
import cn.branonex.violationqueryverycool.viewModel.manual.ManualViewModel;

import com.dratetia.libraries.clui.dialog.CommonDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceHistoryActivityTest {

    /** A car's maintenance records are listed, the latest as the header, each sum named 保养费用 (680 stood bare); its edit opens the edit page; deleting a record, confirmed in its dialog, is accepted by the server. */
    @Test
    public void recordsOfTheCarAreListed() throws InterruptedException {
        try (ActivityController<Activity> hostController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity host = hostController.get();
            MaintenanceHistoryActivity.companion.start(host, "苏A12345");
            Intent intent = shadowOf(host).getNextStartedActivity();
            try (ActivityController<MaintenanceHistoryActivity> controller =
                    Robolectric.buildActivity(MaintenanceHistoryActivity.class, intent).setup()) {
                MaintenanceHistoryActivity activity = controller.get();
                RecyclerView list = activity.findViewById(R.id.maintenance_list);
                for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);

                assertEquals(2, list.getAdapter().getItemCount());
                View head = list.getChildAt(0);
                assertEquals("15000公里", ((TextView) head.findViewById(R.id.maintenance_type)).getText().toString());
                assertEquals("680", ((TextView) head.findViewById(R.id.money)).getText().toString());
                assertTrue(cn.branonex.violationqueryverycool.Waits.shown(head, "保养费用") && cn.branonex.violationqueryverycool.Waits.shown(list.getChildAt(1), "保养费用"));
                assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.maintenance_remarks).getVisibility());
                head.findViewById(R.id.maintenance_edit).performClick();
                Intent opened = shadowOf(activity).getNextStartedActivity();
                assertEquals(AddOrEditMaintenanceActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals(3, opened.getStringArrayListExtra("list").size());
                list.getChildAt(1).findViewById(R.id.maintenance_delete).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag(CommonDialogFragment.class.getCanonicalName());
                dialog.getView().findViewById(R.id.clui_dialog_common_positive_button).performClick();
                LiveData<CustomData<String>> deleted = ViewModelProviders.of(activity).get(ManualViewModel.class).getMaintenanceItem();
                for (int i = 0; i < 250 && deleted.getValue() == null; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals(1, deleted.getValue().getType());
            }
        }
    }
}
