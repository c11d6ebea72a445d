package cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.AppealColumns;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.Appeal122AccountActivity;
import cn.branonex.violationqueryverycool.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VehicleInfoFillDialogTest {

    /**
     * The query's fill-in form: an ID number that is no ID card is refused in place; a valid one,
     * when the server's next module is "122_appeal", opens the appeal with the query's temp.
     */
    @Test
    public void validIdNumberOpensThe122Appeal() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();
            AppealColumns columns = GsonUtil.gson.fromJson("{\"temp\":\"t1\",\"apiKey\":\"bj\",\"nextModule\":\"122_appeal\","
                    + "\"columns\":[{\"key\":\"idnum\",\"desc\":\"身份证号\"}]}", AppealColumns.class);
            VehicleInfoFillDialog dialog = new VehicleInfoFillDialog(activity, "京A12345", columns);
            List<String> calls = new ArrayList<>();
            dialog.setCallback(new VehicleInfoFillDialog.Callback() {
                @Override
                public void onConfirm(Map<String, String> params) {
                    calls.add("confirm");
                }

                @Override
                public void onCancel() {
                    calls.add("cancel");
                }

                @Override
                public void onReset() {
                    calls.add("reset");
                }
            });
            dialog.show();
            EditText input = dialog.findViewById(R.id.content_et);
            input.setText("110105194912310021");
            dialog.findViewById(R.id.sure_btn).performClick();
            assertEquals("身份证格式不正确", ((TextView) dialog.findViewById(R.id.error_tv)).getText().toString());

            input.setText("11010519491231002X");
            dialog.findViewById(R.id.sure_btn).performClick();

            assertEquals(List.of("cancel"), calls);
            assertFalse(dialog.isShowing());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(Appeal122AccountActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("t1", next.getStringExtra("temp"));
        }
    }

    /** An ID card of the old 15-digit form (born 1949) passes the check, and the query goes on with it. */
    @Test
    public void fifteenDigitIdNumberIsConfirmed() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            AppealColumns columns = GsonUtil.gson.fromJson("{\"temp\":\"t1\",\"columns\":[{\"key\":\"idnum\",\"desc\":\"身份证号\"}]}", AppealColumns.class);
            VehicleInfoFillDialog dialog = new VehicleInfoFillDialog(controller.get(), "京A12345", columns);
            List<Map<String, String>> confirmed = new ArrayList<>();
            dialog.setCallback(new VehicleInfoFillDialog.Callback() {
                @Override
                public void onConfirm(Map<String, String> params) {
                    confirmed.add(params);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onReset() {
                }
            });
            dialog.show();
            ((EditText) dialog.findViewById(R.id.content_et)).setText("110105491231002");
            dialog.findViewById(R.id.sure_btn).performClick();

            assertEquals(List.of(Map.of("idnum", "110105491231002")), confirmed);
            assertFalse(dialog.isShowing());
        }
    }
}
