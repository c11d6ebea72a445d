package cn.branonex.violationqueryverycool.ui.tab_main.verify_violation_sms;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VerifyViolationSMSInputActivityTest {

    /** A signed-in user's pasted SMS is checked: the result page shows the check's findings, each in its own row. */
    @Test
    public void pastedSmsIsCheckedAndItsFindingsShow() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.openUri(caller, Uri.parse("autopaiwz://message/check"));
        Intent[] result = new Intent[1];
        try (ActivityController<VerifyViolationSMSInputActivity> c = Robolectric.buildActivity(VerifyViolationSMSInputActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            ((EditText) c.get().findViewById(R.id.verify_violation_sms_input)).setText("【12123】您的车辆苏A12345有一条交通违法记录，请及时处理。");
            c.get().findViewById(R.id.verify_violation_input_verify_button).performClick();
            waitFor(() -> (result[0] = shadowOf(c.get()).getNextStartedActivity()) != null);
        }
        assertEquals(VerifyViolationSMSResultActivity.class.getName(), result[0].getComponent().getClassName());
        try (ActivityController<VerifyViolationSMSResultActivity> c = Robolectric.buildActivity(VerifyViolationSMSResultActivity.class, result[0]).setup()) {
            RecyclerView details = c.get().findViewById(R.id.verify_violation_result_detail);
            View root = c.get().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 2560);
            assertEquals(2, details.getChildCount());
            View first = details.getChildAt(0);
            assertTrue(first.getHeight() > 0 && details.getChildAt(1).getTop() >= first.getBottom());
            assertEquals("发件号码", ((TextView) first.findViewById(R.id.verify_violation_sms_result_detail_label_name)).getText().toString());
            assertEquals("12123 官方号码", ((TextView) first.findViewById(R.id.verify_violation_sms_result_detail_sub_content)).getText().toString());
        }
    }
}
