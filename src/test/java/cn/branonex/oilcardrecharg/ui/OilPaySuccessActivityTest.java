package cn.branonex.oilcardrecharg.ui;

import static cn.branonex.violationqueryverycool.Waits.shown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OilPaySuccessActivityTest {

    /** Opened after a Sinopec card's recharge is paid, the page names the pay time beside it (it stood bare) and says the
     *  recharge is being handled; 完成 closes it. */
    @Test
    public void paidRechargeShowsItsTimeAndState() {
        Intent intent;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            OilPaySuccessActivity.start(caller.get(), "1");
            intent = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<OilPaySuccessActivity> controller = Robolectric.buildActivity(OilPaySuccessActivity.class, intent).setup()) {
            View root = controller.get().getWindow().getDecorView();
            assertTrue(shown(root, "支付时间"));
            assertTrue(shown(root, "中石化处理中"));
            assertTrue(controller.get().findViewById(cn.branonex.oilcardrecharg.R.id.tvTime).isShown());
            cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap(root, controller.get().findViewById(cn.branonex.oilcardrecharg.R.id.oc_menu_finish));
            assertTrue(controller.get().isFinishing());
        }
    }
}
