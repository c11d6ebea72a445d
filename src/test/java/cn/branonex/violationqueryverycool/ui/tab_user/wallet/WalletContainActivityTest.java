package cn.branonex.violationqueryverycool.ui.tab_user.wallet;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /**
     * The wallet's menu opens the balance detail, its changes listed with their signs; its refund entry lists the refunds,
     * and a refund sent to the balance (退至余额) opens its detail, one sent back to its channel (原路退回) the result.
     */
    @Test
    public void balanceDetailAndRefundsAreListed() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Intent detail;
        Intent refunds;
        try (ActivityController<UserWalletActivity> wallet = Robolectric.buildActivity(UserWalletActivity.class).setup()) {
            waitFor(() -> wallet.get().findViewById(R.id.tv_refund) != null);
            wallet.get().getToolbar().getMenu().performIdentifierAction(1, 0);
            detail = shadowOf(wallet.get()).getNextStartedActivity();
            wallet.get().findViewById(R.id.tv_refund).performClick();
            refunds = shadowOf(wallet.get()).getNextStartedActivity();
        }
        try (ActivityController<WalletContainActivity> c = Robolectric.buildActivity(WalletContainActivity.class, detail).setup()) {
            View row = row(c.get(), R.id.tv_balance_title);
            assertEquals("退款至余额", ((TextView) row.findViewById(R.id.tv_balance_title)).getText().toString());
            assertEquals("+30.00", ((TextView) row.findViewById(R.id.tv_balance_money)).getText().toString());
        }
        try (ActivityController<WalletContainActivity> c = Robolectric.buildActivity(WalletContainActivity.class, refunds).setup()) {
            View row = row(c.get(), R.id.tv_order_title);
            assertEquals("违章代缴退款", ((TextView) row.findViewById(R.id.tv_order_title)).getText().toString());
            assertEquals("¥30.00", ((TextView) row.findViewById(R.id.tv_order_price)).getText().toString());

            TextView back = row.findViewById(R.id.ll_tab_1);
            TextView toBalance = row.findViewById(R.id.ll_tab_2);
            assertEquals("原路退回", back.getText().toString());
            assertEquals("退至余额", toBalance.getText().toString());
            assertTrue(back.isShown() && back.getHeight() > 0 && toBalance.getTop() >= back.getBottom() && toBalance.getHeight() > 0);

            toBalance.performClick();
            Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = shadowOf(c.get()).getNextStartedActivity()) != null);
            assertEquals(WalletContainActivity.ENTER_TYPE_REFUND_DETAIL, next[0].getStringExtra(WalletContainActivity.ENTER_TYPE_KEY));
            back.performClick();
            waitFor(() -> (next[0] = shadowOf(c.get()).getNextStartedActivity()) != null);
            assertEquals(WalletContainActivity.ENTER_TYPE_REFUND_DETAIL_RESULT, next[0].getStringExtra(WalletContainActivity.ENTER_TYPE_KEY));
        }
    }

    /** The list row that holds the view of this id, once the page's answer has filled it, laid out with height. */
    private static View row(Activity activity, int id) throws InterruptedException {
        waitFor(() -> activity.findViewById(id) != null);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View row = activity.findViewById(id);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(row.getHeight() > 0 && row.isShown());
        return row;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
