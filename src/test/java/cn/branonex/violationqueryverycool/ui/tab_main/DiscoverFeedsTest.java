package cn.branonex.violationqueryverycool.ui.tab_main;

import static cn.branonex.violationqueryverycool.Waits.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import com.dratetia.libraries.clcommunity.widget.TopicListUserView;
import com.dratetia.libraries.clui.tab.TabLayout;

import java.time.Duration;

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
            // The topic's user row is one short row: the avatar at the start, the name after it.
            View userRow = rowOf(c.get().getWindow().getDecorView(), "老司机");
            float density = c.get().getResources().getDisplayMetrics().density;
            assertTrue(userRow.getHeight() > 0 && userRow.getHeight() / density < 80);
            int[] avatar = new int[2];
            int[] name = new int[2];
            userRow.findViewById(com.dratetia.libraries.clcommunity.R.id.uimg).getLocationOnScreen(avatar);
            userRow.findViewById(com.dratetia.libraries.clcommunity.R.id.tvUserName).getLocationOnScreen(name);
            assertTrue(avatar[0] < name[0]);
        }
    }

    /**
     * The discover pager's tabs from the server: after the recommend tab, the original-articles tab
     * (id 1004) and a wheel-number platform tab (type 7) each list their articles when tapped.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void serverTabsListTheirArticles() throws InterruptedException {
        try (ActivityController<FragmentActivity> c = host(new FragmentMain())) {
            ((ViewPager) c.get().findViewById(R.id.pager)).setCurrentItem(1, false);
            TabLayout tabs = null;
            for (int i = 0; i < 250 && (tabs == null || tabs.getTabCount() < 3); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                tabs = c.get().findViewById(R.id.tabs);
                Thread.sleep(20);
            }
            assertEquals(3, tabs.getTabCount());
            assertEquals("推荐", tabs.getTabAt(0).getText().toString());
            assertTrue(waitForShown(c.get(), "原创"));
            assertEquals("汽车头条", tabs.getTabAt(2).getText().toString());
            tabs.getTabAt(1).view.performClick();
            settle(tabs.getViewPager());
            assertTrue(waitForShown(c.get(), "冬季用车十问"));
            tabs.getTabAt(2).view.performClick();
            settle(tabs.getViewPager());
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

    /**
     * Waits until a text with that content is laid out with height within the window; the page's
     * clock runs on with the wait, so its delayed loads start.
     */
    private static boolean waitForShown(Activity activity, String text) throws InterruptedException {
        return waitForShown(activity, text, 250);
    }

    private static boolean waitForShown(Activity activity, String text, int tries) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (shown(activity.getWindow().getDecorView(), text)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the pager's scroll to the tapped page to its end, as drawn frames would. */
    private static void settle(ViewPager pager) {
        for (int i = 0; i < 100 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    /** The TopicListUserView that shows that name. */
    private static View rowOf(View view, String name) {
        if (view instanceof TopicListUserView) {
            TextView nick = view.findViewById(com.dratetia.libraries.clcommunity.R.id.tvUserName);
            return name.contentEquals(nick.getText()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowOf(((ViewGroup) view).getChildAt(i), name);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
