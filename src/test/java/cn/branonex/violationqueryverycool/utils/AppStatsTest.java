package cn.branonex.violationqueryverycool.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.database.SessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStatsTest {

    /** Clearing the coupon badge reports its count, zeroes it in the user's sessions, and the message badge shows what is left. */
    @Test
    public void clearingCouponBadgeLeavesTheOtherSessionsUnread() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.save(app, "42", "user42", null, null);
        SessionStore store = new SessionStore(app);
        store.updateBadge("-19", 3);
        store.updateBadge("-12", 2);
        store.updateLastMessage("7", "hello");
        store.updateBadge("7", 4);

        AppStats.INSTANCE.clearCouponBadge();

        assertEquals(Integer.valueOf(3), AppStats.INSTANCE.getCouponBadgeCount().getValue());
        assertEquals(0, store.getBadge("-19"));
        assertEquals(Integer.valueOf(6), AppStats.INSTANCE.getMessageBadgeCount().getValue());
        assertEquals("-16", store.getSummarySession().getUser_id());
        assertEquals("hello", store.getSummarySession().getContent());
        assertEquals(4, store.getSummarySession().getBadge());
    }
}
