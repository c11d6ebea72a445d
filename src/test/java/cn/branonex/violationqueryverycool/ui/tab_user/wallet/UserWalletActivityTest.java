package cn.branonex.violationqueryverycool.ui.tab_user.wallet;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.utils.UriRouter;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserWalletActivityTest {

    /**
     * A signed-in user's wallet, opened by its link, shows the balance by its word, its 常见问题 opens the server's help page,
     * the service the balance pays for (洗车) opens its page, and its withdraw button asks to go on in the other app.
     */
    @Test
    public void balanceShowsAndWithdrawAsks() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://wallet/home")));
        try (ActivityController<UserWalletActivity> c = Robolectric.buildActivity(UserWalletActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rec_wallet);
            waitForAdvancingClock(() -> list.getChildCount() > 0);
            TextView balance = c.get().findViewById(R.id.balance);
            TextView withdraw = c.get().findViewById(R.id.withdraw);
            assertEquals("128.50", balance.getText().toString());
            assertTrue(balance.getHeight() > 0 && withdraw.isShown() && withdraw.getHeight() > 0);
            assertTrue(shown((View) balance.getParent(), "余额（元）"));

            tap(c.get().getWindow().getDecorView(), shownText(c.get().getWindow().getDecorView(), "常见问题"));
            Intent qa = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), qa.getComponent().getClassName());
            assertEquals("https://wallet.example/qa", qa.getStringExtra("news_url"));
            assertTrue(waitForShown(c.get(), "洗车"));
            tap(c.get().getWindow().getDecorView(), shownText(c.get().getWindow().getDecorView(), "洗车"));
            Intent service = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), service.getComponent().getClassName());
            assertEquals("https://wallet.example/service/wash", service.getStringExtra("news_url"));

            withdraw.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(c.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CustomDialogFragment));
        }
    }
}
