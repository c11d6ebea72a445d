package com.dratetia.libraries.clcommunity.ui.chelunhui;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForumMainAreaActivityTest {

    /** A forum, the one page its link opens, shows its name and introduction over its four topic tabs. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void forumShowsItsDetailOverItsTabs() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://topic/open?type=1&typeId=501")));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNull(shadowOf(caller).getNextStartedActivity());
        try (ActivityController<ForumMainAreaActivity> controller = Robolectric.buildActivity(ForumMainAreaActivity.class, intent).setup()) {
            ForumMainAreaActivity activity = controller.get();
            TextView name = activity.findViewById(R.id.forum_name);
            for (int i = 0; i < 250 && name.getText().length() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("Road trips", name.getText().toString());
            assertEquals("Routes, stops and stories", ((TextView) activity.findViewById(R.id.forum_topics)).getText().toString());
            assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        }
    }

    /**
     * The publish overlay over the forum takes taps only on its icon and its open panel: a finger reaches a topic row, 加入
     * and the 推荐 and 问答 tabs below it, and the icon still opens the panel. Rows read their time in words,
     * their likes and comments by their words.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aFingerReachesTheForumUnderThePublishIcon() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://forum/normal/501")));
        try (ActivityController<ForumMainAreaActivity> controller = Robolectric.buildActivity(ForumMainAreaActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            ForumMainAreaActivity activity = controller.get();
            View page = activity.getWindow().getDecorView();
            waitForAdvancingClock(() -> shown(page, "雪地链条装上了") && shown(page, "加入"));

            // A row reads its time as the server words it (the row shows ctime as given).
            assertTrue(shown((View) shownText(page, "雪地链条装上了").getParent(), "2小时前"));
            // Its likes and comments stand by their words, left to right on one line with its time.
            View counts = (View) shownText((View) shownText(page, "雪地链条装上了").getParent(), "9").getParent();
            int[] last = null;
            for (String word : new String[] {"赞", "9", "评论", "4", "2小时前"}) {
                int[] at = new int[2];
                shownText(counts, word).getLocationInWindow(at);
                assertTrue(word, last == null || (at[0] > last[0] && at[1] == last[1]));
                last = at;
            }
            tap(page, shownText(page, "雪地链条装上了"));
            assertEquals("https://chelun.example/topic/901", shadowOf(activity).getNextStartedActivity().getStringExtra("news_url"));

            tap(page, shownText(page, "加入"));
            waitUntilTrue(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加入成功"));
            waitForAdvancingClock(() -> !ShadowDialog.getLatestDialog().isShowing());

            View icon = activity.findViewById(R.id.iv_main_post);
            tap(page, icon);
            waitForAdvancingClock(() -> shown(page, "发帖"));
            assertTrue(shown(page, "提问") && activity.findViewById(R.id.rl_mask).isShown());
            tap(page, activity.findViewById(R.id.iv_close));
            waitForAdvancingClock(() -> !activity.findViewById(R.id.cn_issue_big_).isShown());

            tap(page, shownText(page, "推荐"));
            assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());

            // A question in the 问答 tab reads its time and its asker's city.
            ViewPager pager = activity.findViewById(R.id.viewPager);
            tap(page, shownText(page, "问答"));
            waitForAdvancingClock(() -> { pager.computeScroll(); return shown(page, "3天前 南京"); });
            assertTrue(shown(page, "3天前 南京"));
        }
    }
}
