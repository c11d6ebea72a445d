package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import cn.branonex.violationqueryverycool.R;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViolationPayFillDataActivityTest {

    /** A paid order's after-pay request (as the order detail hands it on) opens the fill-data page; the data submitted, or the order refunded from its menu, the page closes. */
    @Test
    public void afterPayDataIsSubmittedOrTheOrderRefunded() throws InterruptedException {
        String check = "{\"code\":19,\"msg\":\"请补充资料\",\"data\":{\"button_show\":1,\"button_click_text\":\"提交资料\","
                + "\"popup_msg\":\"资料已齐全，请确认提交\",\"prefix\":\"为尽快办理，请确认以下资料\",\"uis\":[]}}";
        Intent fill;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            CourierManager.getInstance().getModule(AppCourierClient.class).enterViolationPayFillDataActivity(caller.get(), check, "T5101",
                    "after_pay_supplement", "京A12345", null, null, null, null, null);
            fill = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<ViolationPayFillDataActivity> controller = Robolectric.buildActivity(ViolationPayFillDataActivity.class, fill).setup()) {
            ViolationPayFillDataActivity activity = controller.get();
            tap(activity.getWindow().getDecorView(), shownText(activity.getWindow().getDecorView(), "提交"));
            press(activity, R.id.button_confirm);
            waitFor(activity::isFinishing);
            assertTrue(activity.isFinishing());
        }
        try (ActivityController<ViolationPayFillDataActivity> controller = Robolectric.buildActivity(ViolationPayFillDataActivity.class, fill).setup()) {
            ViolationPayFillDataActivity activity = controller.get();
            activity.getToolbar().getMenu().performIdentifierAction(0, 0);
            press(activity, R.id.button_cancel);
            waitFor(activity::isFinishing);
            assertTrue(activity.isFinishing());
            assertEquals("退款申请已提交，款项将在1-3个工作日退回", ShadowToast.getTextOfLatestToast());
        }
    }

    private static void press(ViolationPayFillDataActivity activity, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("customDialogFragment");
        dialog.getView().findViewById(button).performClick();
    }
}
