package cn.branonex.violationqueryverycool.ui.tab_user.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletContainActivityTest {

    /** The withdraw picker's WeChat and Alipay rows show and open their withdraw pages with the balance. */
    @Test
    public void withdrawRowsOpenTheirPages() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WalletContainActivity.enterToWithdrawCashActivity(caller, "100");
        try (ActivityController<WalletContainActivity> c = Robolectric.buildActivity(WalletContainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            idle();
            View wechat = c.get().findViewById(R.id.wallet_wechat_row);
            View alipay = c.get().findViewById(R.id.wallet_alipay_row);
            assertTrue(wechat.getHeight() > 0 && alipay.getTop() >= wechat.getBottom() && alipay.getHeight() > 0);

            wechat.performClick();
            Intent page = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(WalletContainActivity.ENTER_TYPE_WITHDRAW_CASH_TO_WECHAT, page.getStringExtra(WalletContainActivity.ENTER_TYPE_KEY));
            assertEquals("100", page.getStringExtra("extra_max_balance"));
            alipay.performClick();
            page = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(WalletContainActivity.ENTER_TYPE_WITHDRAW_CASH_TO_ALIPAY, page.getStringExtra(WalletContainActivity.ENTER_TYPE_KEY));
        }
    }

    /** A top-up's detail lists its coupons under their title, and a coupon opens its page. */
    @Test
    public void topUpDetailListsItsCoupons() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WalletContainActivity.enterToRefundDetailActivity(caller, "10", "9", "微信",
                "{\"coupon_list\":[{\"name\":\"洗车券\",\"url\":\"https://wallet.example/coupon/1\"}]}");
        try (ActivityController<WalletContainActivity> c = Robolectric.buildActivity(WalletContainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            idle();
            View title = c.get().findViewById(R.id.tv_coupon_title);
            LinearLayout coupons = c.get().findViewById(R.id.ll_coupon);
            assertTrue(title.isShown() && title.getHeight() > 0 && coupons.getTop() >= title.getBottom());
            assertTrue(coupons.getChildAt(0).getHeight() > 0);

            coupons.getChildAt(0).performClick();
            Intent page = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://wallet.example/coupon/1", page.getStringExtra("news_url"));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
