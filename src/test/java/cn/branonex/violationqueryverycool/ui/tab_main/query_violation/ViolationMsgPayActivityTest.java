package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import com.dratetia.clpay.view.PayWaySelectNewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViolationMsgPayActivityTest {

    /** The SMS alert packages are listed; the phone's code is sent (its button counts down); the chosen package, with phone, code and agreement, is ordered and opens the pay dialog. */
    @Test
    public void chosenPackageIsOrderedUpToThePayDialog() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ViolationMsgPayActivity.Companion.start(caller, "苏A12345", null);
        try (ActivityController<ViolationMsgPayActivity> c = Robolectric.buildActivity(ViolationMsgPayActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            Activity page = c.get();
            RecyclerView packages = page.findViewById(R.id.msg_pay_style);
            for (int i = 0; i < 250 && packages.getChildCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                packages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
                packages.layout(0, 0, 480, 600);
            }
            View carNumBase = page.findViewById(R.id.msg_pay_car_num_base);
            assertTrue(carNumBase.getHeight() > 0 && carNumBase.findViewById(R.id.msg_pay_car_num).getHeight() > 0);
            packages.getChildAt(0).performClick();
            ((EditText) page.findViewById(R.id.msg_pay_phone)).setText("13800000000");
            View getCode = page.findViewById(R.id.msg_pay_get_code);
            getCode.performClick();
            for (int i = 0; i < 250 && getCode.isEnabled(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(getCode.isEnabled());
            assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
            ((EditText) page.findViewById(R.id.msg_pay_code)).setText("123456");
            ((CheckBox) page.findViewById(R.id.msg_pay_check_box)).setChecked(true);
            page.findViewById(R.id.msg_pay_button).performClick();
            for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof PayWaySelectNewDialog); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(ShadowDialog.getLatestDialog() instanceof PayWaySelectNewDialog);
        }
    }
}
