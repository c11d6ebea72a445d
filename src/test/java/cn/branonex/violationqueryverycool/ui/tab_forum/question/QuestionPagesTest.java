package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.UriRouter;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;
import com.google.android.material.tabs.TabLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class QuestionPagesTest {

    /** The question and answer page, the one page its link opens, badges its answer tab and its home list shows the toolbar it builds; a question's row previews its first answer under the answerer's head picture and name, and a question with no answer previews none. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void questionAndAnswerPageBadgesTheAnswerTab() throws InterruptedException {
        try (ActivityController<QuestionAndAnswerActivity> c = opened(QuestionAndAnswerActivity.class, "autopaiwz://topic/open?type=2")) {
            shadowOf(Looper.getMainLooper()).idle();
            TabLayout tabs = c.get().findViewById(R.id.question_and_answer_tab);
            assertNotNull(tabs.getTabAt(1).getBadge());
            ClToolbar bar = c.get().findViewById(R.id.rlTop).findViewById(R.id.navigationBar);
            assertEquals("汽车问答", bar.getTitle().toString());

            assertTrue(waitForShown(c.get(), "一般五千公里或三个月，看保养手册"));
            View window = c.get().getWindow().getDecorView();
            View answered = rowOf(shownText(window, "新车多久首保")), head = answered.findViewById(R.id.ivHead);
            View name = shownText(answered, "老司机");
            assertTrue(head.isShown() && head.getWidth() == 48 && head.getHeight() == 48);
            assertTrue(top(name) >= top(head) && top(name) + name.getHeight() <= top(head) + head.getHeight() + 4);
            View unanswered = rowOf(shownText(window, "自驾去西藏要备什么"));
            assertFalse(unanswered.findViewById(R.id.ivHead).isShown() || unanswered.findViewById(R.id.tvAskName).isShown());
        }
    }

    /** The answer tab lists its waiting questions under its own toolbar, and the mine tab the user's questions, each with its time and city. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void answerAndMineTabsShowTheirQuestions() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        try (ActivityController<QuestionAndAnswerActivity> c = opened(QuestionAndAnswerActivity.class, "autopaiwz://topic/open?type=2")) {
            TabLayout tabs = c.get().findViewById(R.id.question_and_answer_tab);
            View window = c.get().getWindow().getDecorView();
            ViewPager pager = c.get().findViewById(R.id.question_and_answer_view_pager);
            // The pager's scroll to the tapped page runs on as drawn frames would run it.
            tabs.getTabAt(1).view.performClick();
            waitForAdvancingClock(() -> { pager.computeScroll(); return shown(window, "3天前 拉萨"); });
            View title = shownText(window, "等你回答");
            View row = shownText(window, "3天前 拉萨");
            assertTrue(top(row) >= top(title) + title.getHeight());

            tabs.getTabAt(2).view.performClick();
            waitForAdvancingClock(() -> { pager.computeScroll(); return shown(window, "3天前 杭州"); });
            assertTrue(shown(window, "3天前 杭州"));
        }
    }

    /** A swipe to another page moves the tab strip with it, and a logged-out swipe to 我的 asks for login as its tab does. */
    @Test
    public void swipedPagesMoveTheTabsAndMineAsksForLogin() {
        try (ActivityController<QuestionAndAnswerActivity> c = opened(QuestionAndAnswerActivity.class, "autopaiwz://topic/open?type=2")) {
            TabLayout tabs = c.get().findViewById(R.id.question_and_answer_tab);
            ViewPager pager = c.get().findViewById(R.id.question_and_answer_view_pager);
            pager.setCurrentItem(1);
            assertEquals(1, tabs.getSelectedTabPosition());
            pager.setCurrentItem(2);
            assertEquals(2, tabs.getSelectedTabPosition());
            Intent login = shadowOf(c.get()).getNextStartedActivity();
            assertTrue(login.getComponent().getClassName().contains("Login"));
        }
    }

    /** A label's page, opened from a question's tag, is titled with the tag and fills with its pager under the tabs. */
    @Test
    public void labelPageShowsItsPager() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionLabelDetailActivity.start(caller, "3", "保养");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        try (ActivityController<QuestionLabelDetailActivity> c = Robolectric.buildActivity(QuestionLabelDetailActivity.class, intent).setup()) {
            QuestionLabelDetailActivity page = c.get();
            assertEquals("保养", page.getToolbar().getTitle().toString());
            View root = page.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            assertTrue(page.findViewById(R.id.viewPager).getHeight() > 400);
            assertTrue(page.findViewById(R.id.ivAsk).getHeight() > 0);
        }
    }

    /** A feature's question page, opened from its link, is titled with the feature and lists its banner and questions, each row with height. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void featurePageListsItsQuestions() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionInfoActivity.start(caller, "5");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        try (ActivityController<QuestionInfoActivity> c = Robolectric.buildActivity(QuestionInfoActivity.class, intent).setup()) {
            RecyclerView list = c.get().findViewById(R.id.mutiRecyclerView);
            for (int i = 0; i < 250 && list.getChildCount() < 3; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("新车首保专辑", c.get().getToolbar().getTitle().toString());
            assertTrue(list.getChildCount() >= 3);
            for (int i = 0; i < 3; i++) {
                assertTrue(list.getChildAt(i).getHeight() > 0);
            }
        }
    }

    /** The new-car Q&A page, opened from its link, shows the server's questions and online count under its head and tab bar, over the list's top; a scrolled list slides the head up, its tab bar still shown. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void newCarQuestionsAreShown() throws InterruptedException {
        try (ActivityController<NewCarQAActivity> c = opened(NewCarQAActivity.class, "autopaiwz://ask/home?type=1")) {
            assertTrue(waitForShown(c.get(), "新车多久首保"));
            View head = c.get().findViewById(R.id.rlHead), tabs = c.get().findViewById(R.id.tabsSession), pager = c.get().findViewById(R.id.vpChooseCar);
            View row = rowOf(find(pager, "新车多久首保"));
            assertEquals(top(pager), top(head));
            assertEquals(top(head) + head.getHeight(), top(tabs) + tabs.getHeight());
            assertTrue(tabs.getHeight() > 0 && top(row) >= top(tabs) + tabs.getHeight());
            // The row's time is its last reply's (seconds), not the epoch.
            assertTrue(shown(row, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1700000500L * 1000))));
            View online = head.findViewById(R.id.tvPersonNum);
            for (int i = 0; i < 250 && !online.isShown(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(online.isShown() && online.getHeight() > 0);

            int rowTop = top(row);
            ((RecyclerView) row.getParent()).scrollBy(0, 400);
            shadowOf(Looper.getMainLooper()).idle();
            Rect tabsShown = new Rect();
            assertTrue(top(row) < rowTop && head.getTranslationY() < 0);
            assertTrue(top(tabs) >= top(pager) && tabs.getGlobalVisibleRect(tabsShown) && tabsShown.height() == tabs.getHeight());

            // A finger drag down on the scrolled list scrolls it back; the pull frame around it stays put.
            RecyclerView rows = (RecyclerView) row.getParent();
            int scrolled = rows.computeVerticalScrollOffset();
            drag(c.get().getWindow().getDecorView(), rows, 300);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(rows.computeVerticalScrollOffset() < scrolled && !((PtrFrameLayout) rows.getParent()).isRefreshing());
        }
    }

    /** The new-car Q&A page's 我的问答 item opens the user's questions under that title; its 我的回答 tab lists the user's answers, each with the answerer's and the asker's head picture at its size before the name, and 求助我的 the questions asked of the user with their time and city. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void myQuestionsOpenUnderTheirTitle() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        try (ActivityController<NewCarQAActivity> c = opened(NewCarQAActivity.class, "autopaiwz://ask/home?type=1")) {
            View item = c.get().findViewById(R.id.menu_my_question);
            assertTrue(item.isShown() && item.getWidth() > 0);
            item.performClick();
            Intent intent = shadowOf(c.get()).getNextStartedActivity();
            assertNull(shadowOf(c.get()).getNextStartedActivity());
            try (ActivityController<MyNewCarQAActivity> mine = Robolectric.buildActivity(MyNewCarQAActivity.class, intent).setup()) {
                ClToolbar bar = mine.get().findViewById(R.id.navigationBar);
                assertEquals("我的问答", bar.getTitle().toString());

                View window = mine.get().getWindow().getDecorView();
                ViewPager pager = mine.get().findViewById(R.id.viewPager);
                assertTrue(waitForShown(mine.get(), "我的回答"));
                ((View) shownText(window, "我的回答").getParent()).performClick();
                waitForAdvancingClock(() -> { pager.computeScroll(); return shown(window, "新车主") && top(shownText(window, "新车主")) > 0; });
                View answer = rowOf(shownText(window, "新车主"));
                for (int[] pair : new int[][] {{R.id.ivMyHead, R.id.tvMyName}, {R.id.ivHead, R.id.tvAskName}}) {
                    View head = answer.findViewById(pair[0]), name = answer.findViewById(pair[1]);
                    assertTrue(head.getWidth() == 48 && head.getHeight() == 48 && name.isShown());
                    assertTrue(left(name) >= left(head) + head.getWidth() && top(name) < top(head) + head.getHeight());
                }

                // A question asked of the user reads its time and the asker's city.
                tap(window, shownText(window, "求助我的"));
                waitForAdvancingClock(() -> { pager.computeScroll(); return shown(window, "3天前 拉萨"); });
                assertTrue(shown(window, "3天前 拉萨"));
            }
        }
    }

    /** The ranking page, opened from its link, shows the server's answerers in the week's list. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void rankPageShowsTheAnswerers() throws InterruptedException {
        try (ActivityController<QuestionRankActivity> c = opened(QuestionRankActivity.class, "autopaiwz://ask/rank")) {
            assertTrue(waitForShown(c.get(), "老司机阿明"));
        }
    }

    private static <T extends Activity> ActivityController<T> opened(Class<T> page, String link) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse(link)));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // One link, one page.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        assertNull(shadowOf(caller).getNextStartedActivity());
        return Robolectric.buildActivity(page, intent).setup();
    }

    /** A finger's drag down by dy px from two thirds down the view. */
    private static void drag(View window, View view, int dy) {
        float x = view.getWidth() / 2f, y = top(view) + view.getHeight() * 2 / 3f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The list row that holds the view. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static int left(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy[0];
    }

    private static int top(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy[1];
    }

    /** The first text in view with that content, shown or not; else null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
