package com.dratetia.libraries.clcommunity.ui.chelunhui;

import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.router.UriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyCircleListTest {

    /**
     * The circles page, opened from its link, lists the user's forums by group in its "my circles" tab, each
     * with its 40 dp logo beside its name; a forum the user is not in offers 加入, which joins it.
     */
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
            assertTrue(waitForShown(c.get(), "SUV owners"));
            View root = c.get().getWindow().getDecorView();
            ViewGroup row = (ViewGroup) shownText(root, "SUV owners").getParent().getParent();
            View logo = row.findViewById(R.id.ivLogo);
            assertEquals(80, logo.getWidth());
            assertEquals(80, logo.getHeight());
            TextView join = shownText(row, "加入");
            assertTrue(join.getWidth() > 0);
            join.performClick();
            waitUntilTrue(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加入成功"));
        }
    }
}
