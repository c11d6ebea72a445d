package cn.branonex.violationqueryverycool.ui.tab_main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clinfo.ui.info.FragmentMediaPlatformList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedsTest {

    /** The discover tab's recommend feed lists the server's news and topic items. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void recommendFeedListsNewsAndTopics() throws InterruptedException {
        try (ActivityController<FragmentActivity> c = host(new FragmentMain())) {
            ((ViewPager) c.get().findViewById(R.id.pager)).setCurrentItem(1, false);
            assertTrue(waitForShown(c.get(), "新款SUV上市"));
            RecyclerView feed = c.get().findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
            boolean topicShown = false;
            for (int p = 0; p < feed.getAdapter().getItemCount() && !topicShown; p++) {
                feed.scrollToPosition(p);
                topicShown = waitForShown(c.get(), "第一次跑长途", 5);
            }
            assertTrue(topicShown);
        }
    }

    /** The discover pager's original-articles tab (id 1004) lists the server's original articles. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void originalTabListsItsArticles() throws InterruptedException {
        try (ActivityController<FragmentActivity> c = host(FragmentInfoOrigin.Companion.newInstance("1004"))) {
            assertTrue(waitForShown(c.get(), "冬季用车十问"));
        }
    }

    /** A discover tab of type 7 (a wheel-number platform) lists its platform's articles. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void platformTabListsItsArticles() throws InterruptedException {
        Bundle args = new Bundle();
        args.putString("cate_id", "7");
        args.putInt("banner_pos", -1);
        args.putString("cate_from", "");
        args.putString("report_position", "7");
        Fragment platform = new FragmentMediaPlatformList();
        platform.setArguments(args);
        try (ActivityController<FragmentActivity> c = host(platform)) {
            platform.setUserVisibleHint(true);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            assertTrue(waitForShown(c.get(), "轮胎什么时候该换"));
        }
    }

    private static ActivityController<FragmentActivity> host(Fragment tab) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        if (tab.getArguments() == null) {
            tab.setArguments(new Bundle());
        }
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return controller;
    }

    /** Waits until a text with that content is laid out with height within the window. */
    private static boolean waitForShown(Activity activity, String text) throws InterruptedException {
        return waitForShown(activity, text, 250);
    }

    private static boolean waitForShown(Activity activity, String text, int tries) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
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
