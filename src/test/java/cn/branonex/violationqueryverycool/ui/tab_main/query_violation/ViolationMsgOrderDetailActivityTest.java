package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
public class ViolationMsgOrderDetailActivityTest {

    /** A paid reminder order shows its seven rows and, with auto renew on, the renew button that opens the pay page for its car, beside 问题反馈 that opens the feedback form. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void orderRowsAreListedAndRenewOpensThePayPage() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ViolationMsgOrderDetailActivity.start(caller, "O100");
        try (ActivityController<ViolationMsgOrderDetailActivity> controller =
                     Robolectric.buildActivity(ViolationMsgOrderDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            ViolationMsgOrderDetailActivity activity = controller.get();
            RecyclerView rows = activity.findViewById(R.id.order_detail);
            for (int i = 0; i < 250 && (rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();

            assertEquals(7, rows.getChildCount());
            assertEquals("苏A12345", ((TextView) rows.getChildAt(0).findViewById(R.id.order_content)).getText().toString());
            assertEquals("30.00元", ((TextView) rows.getChildAt(6).findViewById(R.id.order_content)).getText().toString());
            TextView renew = activity.findViewById(R.id.violation_msg_order_detail_renew);
            assertEquals("续费一年", renew.getText().toString());
            renew.performClick();
            Intent pay = shadowOf(activity).getNextStartedActivity();
            assertEquals(ViolationMsgPayActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals("苏A12345", pay.getStringExtra("carNumber"));
            tap(root, shownText(root, "问题反馈"));
            assertEquals("com.dratetia.module.feedback.FillFeedbackActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
