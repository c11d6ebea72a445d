package com.dratetia.libraries.clcommunity.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /** Waits until a text with that content is laid out with height within the window. */
    private static boolean waitForShown(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shown(activity.getWindow().getDecorView(), text)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static boolean shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
