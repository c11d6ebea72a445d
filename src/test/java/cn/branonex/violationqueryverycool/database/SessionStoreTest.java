package cn.branonex.violationqueryverycool.database;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.branonex.common.account.user.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {

    /** A store made as an activity's field, before the activity has its context, keeps the signed-in user's badges once it runs. */
    @Test
    public void storeMadeBeforeTheActivityHasItsContextWorksOnceItRuns() {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class)) {
            SessionStore store = new SessionStore(controller.get());
            controller.setup();
            store.updateBadge("-1", 3);

            assertEquals(3, store.getBadge("-1"));
            assertEquals(3, new SessionStore(controller.get()).getUnreadTotal());
            store.updateBadge("-1", 0);
        }
    }
}
