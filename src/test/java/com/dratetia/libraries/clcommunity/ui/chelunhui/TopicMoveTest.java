package com.dratetia.libraries.clcommunity.ui.chelunhui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopicMoveTest {

    /** A moderator moving a topic picks a one-forum category on the category page; the move succeeds and is announced. */
    @Test
    public void topicIsMovedToThePickedForum() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        CommunityConfig.appContext = app;
        AccountManager.save(app, "42", "user42", null, null);
        List<String> moved = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                moved.add(intent.getStringExtra("action_topic_tid"));
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("action_topic_move"));
        // As the forum categories' row (BarCategoryViewProvider) opens a host category for a move.
        Intent intent = new Intent(app, ForumListByCategoryActivity.class).putExtra("extra_ishost", true)
                .putExtra("extra_category", "Brands").putExtra("handle_type", 2).putExtra("forum_topic_id", "7");
        try (ActivityController<ForumListByCategoryActivity> c = Robolectric.buildActivity(ForumListByCategoryActivity.class, intent).setup()) {
            ListView list = c.get().findViewById(R.id.bar_list);
            for (int i = 0; i < 250 && list.getAdapter().getCount() < 4; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Sections by pinyin: "a" header, Audi owners, "b" header, BMW owners (one forum).
            list.getAdapter().getView(3, null, list).findViewById(R.id.row).performClick();
            for (int i = 0; i < 250 && moved.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("[7]", moved.toString());
        } finally {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        }
    }
}
