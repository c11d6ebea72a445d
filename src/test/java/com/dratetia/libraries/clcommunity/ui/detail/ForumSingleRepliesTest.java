package com.dratetia.libraries.clcommunity.ui.detail;

import static cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionPagesTest.find;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ReplyViewModel;
import com.dratetia.libraries.clcommunity.ui.detail.vm.TopicViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;


@RunWith(RobolectricTestRunner.class)
public class ForumSingleRepliesTest {

    /**
     * A forum topic's page lists its reply floors under the topic, each with its time and likes (赞) on one line; a floor's
     * like, tapped, and tapped again, is confirmed.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void topicListsItsReplyFloorsAndLikesOne() throws InterruptedException {
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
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

            // The first floor's like (3 likes) under it: a tap likes it, another takes the like back.
            TextView admire = null;
            for (int p = 0; p < list.getAdapter().getItemCount() && admire == null; p++) {
                list.scrollToPosition(p);
                waitForShown(c.get(), "3", 1);
                admire = admireView(list, "3");
            }
            // Its status row gives the floor's time as its date, not "1秒前".
            View status = admire;
            while (status.getParent() != list) {
                status = (View) status.getParent();
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(1700000600000L));
            assertEquals(time, ((TextView) status.findViewById(R.id.tvTime)).getText().toString());
            // ... and its likes by the word 赞, on the time's line; no loading bar stands over the page's bar.
            TextView word = (TextView) find(status, "赞");
            assertTrue(word.getRight() < admire.getLeft() && word.getTop() == admire.getTop());
            assertEquals(status.findViewById(R.id.tvTime).getTop(), admire.getTop());
            int[] bar = new int[2];
            c.get().findViewById(R.id.head_navigationBar).getLocationInWindow(bar);
            assertEquals(0, bar[1]);
            ReplyViewModel replies = ViewModelProviders.of(c.get().getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof FragmentForumTopic).findFirst().get()).get(ReplyViewModel.class);
            admire.performClick();
            assertTrue(admire.isSelected() && "4".contentEquals(admire.getText()));
            TextView liked = admire;
            waitUntilTrue(() -> replies.observeReply().getValue() != null && replies.observeReply().getValue().getCode() == 1
                    && "7001".equals(replies.observeReply().getValue().getPid()));
            liked.performClick();
            assertTrue(!liked.isSelected() && "3".contentEquals(liked.getText()));
            waitUntilTrue(() -> replies.observeReply().getValue().getCode() == 0);
        }
    }

    /** The like view of a reply's status row that shows that count. */
    private static TextView admireView(View view, String count) {
        if (view.getId() == R.id.tvAdmire && count.contentEquals(((TextView) view).getText()) && view.getHeight() > 0) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = admireView(((ViewGroup) view).getChildAt(i), count);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All replies under one reply, opened from the topic's fold row "共3条回复" under that floor, list that floor's replies. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void floorListsItsReplies() throws InterruptedException {
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSingleActivity.class).putExtra("tid", "7");
        try (ActivityController<ForumSingleActivity> c = Robolectric.buildActivity(ForumSingleActivity.class, intent).setup()) {
            TopicViewModel topic = ViewModelProviders.of(c.get()).get(TopicViewModel.class);
            RecyclerView list = null;
            for (int i = 0; i < 250 && (list == null || list.getAdapter().getItemCount() < 3 || topic.getTopicDetail().getValue() == null); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                list = longest(c.get().getWindow().getDecorView(), null);
                Thread.sleep(20);
            }
            boolean shown = false;
            for (int p = 0; p < list.getAdapter().getItemCount() && !shown; p++) {
                list.scrollToPosition(p);
                shown = waitForShown(c.get(), "共3条回复", 3);
            }
            assertTrue(shown);
            find(list, "共3条回复").performClick();
            Intent replies = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ReplyListActivity.class.getName(), replies.getComponent().getClassName());
            try (ActivityController<ReplyListActivity> r = Robolectric.buildActivity(ReplyListActivity.class, replies).setup()) {
                assertTrue(waitForShown(r.get(), "@老司机 市区八个左右", 250));
                assertTrue(shown(r.get().getWindow().getDecorView(), "这车外观不错，就是油耗偏高"));
            }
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
}
