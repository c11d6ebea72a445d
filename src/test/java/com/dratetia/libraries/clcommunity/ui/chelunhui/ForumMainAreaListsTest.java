package com.dratetia.libraries.clcommunity.ui.chelunhui;

import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.DelTopicEvent;

import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForumMainAreaListsTest {

    /**
     * A forum's newest, recommended and Q&A tabs list its topics, a topic of the newest and the recommended tab
     * opens its page in the browser, and a user joins the forum and quits it from the page.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tabsListTopicsAndTheUserJoinsAndQuits() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumMainAreaActivity.class).putExtra("tag_forum_model_main", "501");
        try (ActivityController<ForumMainAreaActivity> c = Robolectric.buildActivity(ForumMainAreaActivity.class, intent).setup()) {
            ForumMainAreaActivity page = c.get();
            assertTrue(waitForShown(page.getWindow().getDecorView(), "雪地链条装上了"));
            assertEquals("https://chelun.example/topic/901", tapAndTakeBrowserUrl(page, "雪地链条装上了"));
            ViewPager pager = page.findViewById(R.id.viewPager);
            pager.setCurrentItem(1, false);
            assertTrue(waitForShown(page.getWindow().getDecorView(), "第一次跑长途"));
            assertEquals("https://chelun.example/topic/7", tapAndTakeBrowserUrl(page, "第一次跑长途"));
            pager.setCurrentItem(3, false);
            assertTrue(waitForShown(page.getWindow().getDecorView(), "自驾去西藏要备什么"));

            page.findViewById(R.id.forum_attention).performClick();
            assertTrue(waitForDialogShowing("加入成功"));

            ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_more, 0);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
            choices.getListView().performItemClick(null, 1, 1);
            assertTrue(waitForDialogShowing("退出成功"));
        }
    }

    /** A vote in a forum's newest tab that no one has replied to yet (its replys empty) is listed by its title. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void newestTabListsAVoteWithoutReplies() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumMainAreaActivity.class).putExtra("tag_forum_model_main", "502");
        try (ActivityController<ForumMainAreaActivity> c = Robolectric.buildActivity(ForumMainAreaActivity.class, intent).setup()) {
            assertTrue(waitForShown(c.get().getWindow().getDecorView(), "冬天换全合成机油吗"));
        }
    }

    /** A topic deleted from its page leaves the top of a forum's newest tab, and of its recommended tab. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void deletedTopTopicLeavesTheNewestAndRecommendedTabs() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumMainAreaActivity.class).putExtra("tag_forum_model_main", "501");
        try (ActivityController<ForumMainAreaActivity> c = Robolectric.buildActivity(ForumMainAreaActivity.class, intent).setup()) {
            View root = c.get().getWindow().getDecorView();
            assertTrue(waitForShown(root, "雪地链条装上了"));
            EventBus.getDefault().post(new DelTopicEvent("901"));
            assertTrue(waitFor(() -> !shown(root, "雪地链条装上了")));
            ((ViewPager) c.get().findViewById(R.id.viewPager)).setCurrentItem(1, false);
            assertTrue(waitForShown(root, "第一次跑长途"));
            EventBus.getDefault().post(new DelTopicEvent("7"));
            assertTrue(waitFor(() -> !shown(root, "第一次跑长途")));
        }
    }

    /** Taps the row that shows that text where the user sees it, and gives the url of the browser page it opens. */
    private static String tapAndTakeBrowserUrl(ForumMainAreaActivity page, String text) {
        View row = shownText(page.getWindow().getDecorView(), text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonBrowserActivity.class.getName(), opened.getComponent().getClassName());
        return opened.getStringExtra("news_url");
    }

    /** Waits until a text with that content is laid out with height within its window. */
    private static boolean waitForShown(View root, String text) throws InterruptedException {
        return waitFor(() -> shown(root, text));
    }

    /**
     * Waits until a dialog shown on the page shows that text: the page's one tip dialog, which is the
     * latest dialog only when it was dismissed before it showed again.
     */
    private static boolean waitForDialogShowing(String text) throws InterruptedException {
        return waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> shown(dialog.getWindow().getDecorView(), text)));
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
