package com.dratetia.module.usedcartrader.ui.activity;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetia.module.usedcartrader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReportCarActivityTest {

    /** A car's report form shows the server's reasons; a reason and a phone sent end in the 举报成功 dialog. */
    @Test
    public void reportWithAReasonSucceeds() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            ReportCarActivity.Companion.start(caller.get(), "7", "1001");
            try (ActivityController<ReportCarActivity> c = Robolectric.buildActivity(ReportCarActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                ViewGroup reasons = c.get().findViewById(R.id.report_reason);
                waitFor(() -> reasons.getChildCount() == 4);
                shadowOf(Looper.getMainLooper()).idle();
                TextView priceWrong = reasons.getChildAt(1).findViewById(R.id.report_car_reason_item);
                assertEquals("价格不实", priceWrong.getText().toString());
                assertTrue(priceWrong.getHeight() > 0);

                priceWrong.performClick();
                ((EditText) c.get().findViewById(R.id.report_phone)).setText("13800000000");
                c.get().findViewById(R.id.report_car_submit).performClick();
                waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
                AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals("举报成功", shadowOf(done).getTitle().toString());
            }
        }
    }
}
