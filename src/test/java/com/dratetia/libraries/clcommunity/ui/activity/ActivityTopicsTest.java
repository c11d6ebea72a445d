package com.dratetia.libraries.clcommunity.ui.activity;

import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.router.UriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ActivityTopicsTest {

    /** An activity's page, opened from its link, lists its hottest and its newest topics in its two tabs. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void hotAndNewTabsListTheirTopics() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.route(caller, Uri.parse("autopaiwz://activity/home/7")));
        try (ActivityController<ActivityListActivity> c = Robolectric.buildActivity(ActivityListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            ViewPager pager = null;
            for (int i = 0; i < 250 && (pager == null || pager.getAdapter() == null); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                pager = c.get().findViewById(R.id.viewPager);
                Thread.sleep(20);
            }
            pager.setCurrentItem(0, false);
            assertTrue(waitForShown(c.get(), "雪地链条装上了"));
            pager.setCurrentItem(1, false);
            assertTrue(waitForShown(c.get(), "第一次跑长途"));
        }
    }
}
