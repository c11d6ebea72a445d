package cn.branonex.oilcardrecharg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.oilcardrecharg.R;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OilCardRechargeOrderActivityTest {

    /** The order link opens the titled order page with the card, status, sum and progress line of oilcardtopup/order, each figure named, the steps stacked; no share icon with no voucher; its assistant offers the service phone line. */
    @Test
    public void orderLinkShowsTheOrder() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            OilCardUriHandler.handleUri(caller.get(), Uri.parse("oilcardrecharge://oilcardrecharge/detail/OC2001"));
            try (ActivityController<OilCardRechargeOrderActivity> c = Robolectric.buildActivity(OilCardRechargeOrderActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                OilCardRechargeOrderActivity page = c.get();
                TextView sum = page.findViewById(R.id.textview_sum);
                for (int i = 0; i < 250 && sum.getText().length() == 0; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals("订单详情", ((ClToolbar) page.findViewById(R.id.navigationBar)).getTitle().toString());
                assertEquals("98.50", sum.getText().toString());
                assertEquals("充值成功", ((TextView) page.findViewById(R.id.textview_pay_state)).getText().toString());
                assertFalse(page.findViewById(R.id.imageview_share).isShown());
                ViewGroup progress = page.findViewById(R.id.llProgress);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(2, progress.getChildCount());
                assertTrue(progress.getChildAt(1).getHeight() > 0);
                assertTrue(progress.getChildAt(0).findViewById(R.id.viewBottom).getHeight() > 0);
                // At a phone's size each figure stands by its word and the steps of the progress line stand one under the other.
                View root = page.getWindow().getDecorView();
                for (String word : new String[] {"支付方式", "订单号", "下单时间", "订单状态", "充值卡号", "实付金额(元)"}) {
                    assertTrue(word, cn.branonex.violationqueryverycool.Waits.shown(root, word));
                }
                assertTrue(progress.getChildAt(1).getTop() >= progress.getChildAt(0).getBottom());
                assertEquals(progress.getWidth(), progress.getChildAt(0).getWidth());

                page.findViewById(R.id.imageview_assistant).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                View phone = dialog.findViewById(R.id.kefu_phone_button);
                for (int i = 0; i < 250 && !phone.isShown(); i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertTrue(phone.isShown());
                assertEquals("电话客服", ((TextView) phone).getText().toString());
                phone.performClick();
                assertFalse(dialog.isShowing());
            }
        }
    }
}
