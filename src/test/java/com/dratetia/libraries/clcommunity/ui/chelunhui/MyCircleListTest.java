package com.dratetia.libraries.clcommunity.ui.chelunhui;

import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clcommunity.router.UriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MyCircleListTest {

    /** The circles page, opened from its link, lists the user's forums by group in its "my circles" tab. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void myCirclesListTheUsersForums() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.route(caller, Uri.parse("autopaiwz://plate/home")));
        try (ActivityController<CircleMainActivity> c = Robolectric.buildActivity(CircleMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            assertTrue(waitForShown(c.get(), "我加入的"));
            assertTrue(waitForShown(c.get(), "Sedan owners"));
        }
    }
}
