package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.UserWalletActivity;
import cn.branonex.violationqueryverycool.utils.UriRouter;
import com.dratetia.support.cllistfragment.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class WelfareActivityTest {

    /** A listed phone-credit coupon opens its detail, is recharged to a number and ends on its award order, with the activity it came from. */
    @Test
    public void couponIsRechargedAndItsAwardShown() throws InterruptedException {
        Intent detail;
        try (ActivityController<WelfareListActivity> c = Robolectric.buildActivity(WelfareListActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.mutiRecyclerView);
            waitFor(() -> list.getAdapter() instanceof ListAdapter && !((ListAdapter) list.getAdapter()).getDataList().isEmpty());
            layout(list);
            list.getChildAt(0).performClick();
            detail = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals("301", detail.getStringExtra("data"));
        Intent recharge;
        try (ActivityController<WelfareActivity> c = Robolectric.buildActivity(WelfareActivity.class, detail).setup()) {
            TextView use = c.get().findViewById(R.id.button);
            waitFor(() -> use.isEnabled() && use.getText().length() > 0);
            View code = c.get().findViewById(R.id.codeLayout);
            assertEquals("HF301", ((TextView) c.get().findViewById(R.id.codeView)).getText().toString());
            assertTrue(code.isShown() && code.getHeight() > 0);
            use.performClick();
            recharge = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        Intent success;
        try (ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class, recharge).setup()) {
            ((EditText) c.get().findViewById(R.id.numberEditView)).setText("13800000000");
            lastChild(c.get()).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
            success = shadowOf(c.get()).getNextStartedActivity();
        }
        Intent award;
        try (ActivityController<SuccessActivity> c = Robolectric.buildActivity(SuccessActivity.class, success).setup()) {
            lastChild(c.get()).performClick();
            award = shadowOf(c.get()).getNextStartedActivity();
        }
        try (ActivityController<AwardActivity> c = Robolectric.buildActivity(AwardActivity.class, award).setup()) {
            TextView name = c.get().findViewById(R.id.awardView);
            waitFor(() -> name.getText().length() > 0);
            assertEquals("10元话费", name.getText().toString());
            assertEquals("13800000000", ((TextView) c.get().findViewById(R.id.accountView)).getText().toString());
            TextView activity = c.get().findViewById(R.id.nameView);
            assertEquals("话费狂欢周", activity.getText().toString());
            View root = c.get().findViewById(android.R.id.content);
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            int[] at = new int[2];
            activity.getLocationInWindow(at);
            assertTrue(activity.getHeight() > 0 && at[1] + activity.getHeight() <= 800);
        }
    }

    /** A coupon linked by its detail link shows its value and threshold at a phone's size, and "立即使用" receives it into the wallet. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void linkedCouponIsReceivedIntoTheWallet() throws InterruptedException {
        Intent detail;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            AccountManager.save(caller.get(), "42", "user42", null, null);
            UriRouter.openUri(caller.get(), Uri.parse("autopaiwz://welfare/detail/302"));
            detail = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<WelfareActivity> c = Robolectric.buildActivity(WelfareActivity.class, detail).setup()) {
            TextView use = c.get().findViewById(R.id.button);
            waitFor(() -> use.isEnabled() && use.getText().length() > 0);
            assertEquals("立即使用", use.getText().toString());
            TextView threshold = c.get().findViewById(R.id.textview_min_order_amount);
            assertEquals("满100可用", threshold.getText().toString());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(threshold.isShown() && threshold.getHeight() > 0 && use.getHeight() > 0);

            use.performClick();
            waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
            assertEquals(UserWalletActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
            assertTrue(c.get().isFinishing());
        }
    }

    private static View lastChild(Activity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildAt(root.getChildCount() - 1);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }
}
