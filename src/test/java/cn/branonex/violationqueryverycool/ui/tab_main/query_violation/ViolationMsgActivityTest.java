package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.message.SubMessageActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViolationMsgActivityTest {

    /** The SMS alert service page lists what it offers; 购买 then the monthly auto-renewal signs it and opens the completion page. */
    @Test
    public void serviceIsDescribedAndAutoRenewalSigned() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager.save(caller, "42", "user42", null, null);
        ViolationMsgActivity.start(caller, "苏A12345", null);
        try (ActivityController<ViolationMsgActivity> c = Robolectric.buildActivity(ViolationMsgActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            SubMessageActivityTest.rowWith(c.get(), "违章实时提醒");
            SubMessageActivityTest.rowWith(c.get(), "家里的车都能绑定提醒");
            View root = c.get().getWindow().getDecorView();
            tap(root, shownText(root, "购买"));
            Intent pay = shadowOf(c.get()).getNextStartedActivity();
            try (ActivityController<ViolationMsgPayActivity> p = Robolectric.buildActivity(ViolationMsgPayActivity.class, pay).setup()) {
                Activity page = p.get();
                SubMessageActivityTest.rowWith(page, "连续包月").performClick();
                ((EditText) page.findViewById(R.id.msg_pay_phone)).setText("13800000000");
                ((EditText) page.findViewById(R.id.msg_pay_code)).setText("123456");
                ((CheckBox) page.findViewById(R.id.msg_pay_check_box)).setChecked(true);
                page.findViewById(R.id.msg_pay_button).performClick();
                Intent next = null;
                for (int i = 0; i < 250 && next == null; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                    next = shadowOf(page).getNextStartedActivity();
                }
                assertEquals(ViolationMsgAutoRenewSignCompleteActivity.class.getName(), next.getComponent().getClassName());
            }
        }
    }
}
