package cn.branonex.violationqueryverycool.ui.tab_loan;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BorrowMoneyActivityTest {

    /** The loan page lists the finance server's platforms under its head row; a platform without a mark still shows, and a tap opens its page; the head's 去还款 opens the repay page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void loanPageListsPlatformsThatOpenTheirPages() throws InterruptedException {
        try (ActivityController<BorrowMoneyActivity> controller = Robolectric.buildActivity(BorrowMoneyActivity.class).setup()) {
            BorrowMoneyActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.mutiRecyclerView);
            for (int i = 0; i < 250 && list.findViewHolderForAdapterPosition(3) == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            View unmarked = list.findViewHolderForAdapterPosition(3).itemView;
            assertTrue(unmarked.isShown() && unmarked.getHeight() > 0);
            unmarked.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("https://loan.example/p/2", opened.getStringExtra("news_url"));

            AccountManager.save(activity, "42", "user42", null, null);
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            tap(activity.getWindow().getDecorView(), shownText(list, "去还款"));
            assertEquals("https://loan.example/repay", shadowOf(activity).getNextStartedActivity().getStringExtra("news_url"));
        }
    }

    /** A section of one or two platforms shows them on the loan page; 查看更多 under a longer section shows all its platforms, and the head row and the other sections stay. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void showMoreKeepsThePageAndEverySection() throws InterruptedException {
        try (ActivityController<BorrowMoneyActivity> controller = Robolectric.buildActivity(BorrowMoneyActivity.class).setup()) {
            BorrowMoneyActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.mutiRecyclerView);
            for (int i = 0; i < 250 && list.findViewHolderForAdapterPosition(3) == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(scrolledTo(list, "车贷通"));
            assertNull(scrolledTo(list, "标准金卡"));

            tap(activity.getWindow().getDecorView(), scrolledTo(list, "查看更多"));
            assertNotNull(scrolledTo(list, "标准金卡"));
            assertNotNull(scrolledTo(list, "车贷通"));
            assertNotNull(scrolledTo(list, "去还款"));
        }
    }

    /** Scrolls the list row by row until a text with that content shows; null when none does. */
    private static TextView scrolledTo(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            TextView found = shownText(list, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
