package com.dratetia.libraries.clcommunity.ui.detail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ForumSingleRepliesTest {

    /** A forum topic's page lists its reply floors under the topic. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void topicListsItsReplyFloors() throws InterruptedException {
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSingleActivity.class).putExtra("tid", "7");
        try (ActivityController<ForumSingleActivity> c = Robolectric.buildActivity(ForumSingleActivity.class, intent).setup()) {
            RecyclerView list = null;
            for (int i = 0; i < 250 && (list == null || list.getAdapter().getItemCount() < 3); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                list = longest(c.get().getWindow().getDecorView(), null);
                Thread.sleep(20);
            }
            boolean shown = false;
            // The replies come after the topic's own rows: scroll down the list until the first floor shows.
            for (int round = 0; round < 20 && !shown; round++) {
                for (int p = 0; p < list.getAdapter().getItemCount() && !shown; p++) {
                    list.scrollToPosition(p);
                    shown = waitForShown(c.get(), "这车外观不错，就是油耗偏高", 3);
                }
            }
            assertTrue(shown);
        }
    }

    /** All replies under one reply, opened from a floor's reply count, list that floor's replies. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void floorListsItsReplies() throws InterruptedException {
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReplyListActivity.Companion.start(caller, "7001", "301", new ReplyForumModel("301", false, "501", 0, "3", "7001"));
        try (ActivityController<ReplyListActivity> c = Robolectric.buildActivity(ReplyListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            assertTrue(waitForShown(c.get(), "混动版油耗还行", 250));
        }
    }

    /** The recycler view with the most items in the window. */
    private static RecyclerView longest(View view, RecyclerView best) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && (best == null || ((RecyclerView) view).getAdapter().getItemCount() > best.getAdapter().getItemCount())) {
            best = (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                best = longest(((ViewGroup) view).getChildAt(i), best);
            }
        }
        return best;
    }

    /** Waits until a text with that content is laid out with height within the window. */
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
