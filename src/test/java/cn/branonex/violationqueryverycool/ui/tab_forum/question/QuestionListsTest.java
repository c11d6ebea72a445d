package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.ask.FragmentQuestionHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class QuestionListsTest {

    /** The Q&A home, waiting and "mine" tabs (my questions, my answers, asked of me) list the server's questions. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tabsListTheirQuestions() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionAndAnswerActivity.start(caller, 0);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        try (ActivityController<QuestionAndAnswerActivity> c = Robolectric.buildActivity(QuestionAndAnswerActivity.class, intent).setup()) {
            Activity page = c.get();
            assertTrue(waitForShown(page, "新车多久首保"));
            ViewPager pager = page.findViewById(R.id.question_and_answer_view_pager);
            pager.setCurrentItem(1, false);
            assertTrue(waitForShown(page, "自驾去西藏要备什么"));
            pager.setCurrentItem(2, false);
            assertTrue(waitForShown(page, "冬天胎压打多少合适"));
            ViewPager mine = ((View) pager.getParent()).findViewById(R.id.viewPager);
            mine.setCurrentItem(1, false);
            assertTrue(waitForShown(page, "新车多久首保"));
            mine.setCurrentItem(2, false);
            assertTrue(waitForShown(page, "自驾去西藏要备什么"));
        }
    }

    /** A refresh of the home list that brings no questions shows the empty tip where its rows were. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void anEmptyRefreshShowsTheEmptyTip() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionAndAnswerActivity.start(caller, 0);
        try (ActivityController<QuestionAndAnswerActivity> c = Robolectric.buildActivity(QuestionAndAnswerActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            assertTrue(waitForShown(c.get(), "新车多久首保"));
            Fragment home = null;
            for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
                home = f instanceof FragmentQuestionHome ? f : home;
            }
            // What the list's observer hands on when the refreshed page has no items.
            ((FragmentQuestionHome) home).setData(Collections.emptyList(), "", 10);
            assertTrue(home.getView().findViewById(R.id.alertview).findViewById(R.id.alert_layout).isShown());
        }
    }

    /** The label page lists the label sections, and a label opens its own question page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void labelsAreListedAndOneOpensItsPage() throws InterruptedException {
        try (ActivityController<QuestionLabelActivity> c = Robolectric.buildActivity(QuestionLabelActivity.class).setup()) {
            assertTrue(waitForShown(c.get(), "用车养车"));
            assertTrue(waitForShown(c.get(), "保养128"));
            find(c.get().getWindow().getDecorView(), "保养128").performClick();
            Intent label = shadowOf(c.get()).getNextStartedActivity();
            assertNotNull(label);
            assertEquals(QuestionLabelDetailActivity.class.getName(), label.getComponent().getClassName());
            assertEquals("3", label.getStringExtra("keyId"));
        }
    }

    /** Waits until a text with that content is laid out with height within the window. */
    private static boolean waitForShown(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = find(activity.getWindow().getDecorView(), text);
            if (view != null && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect())) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The first text view with that content that is within the window, else the first one found, else null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        View found = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = find(((ViewGroup) view).getChildAt(i), text);
                if (child != null && child.getGlobalVisibleRect(new Rect())) {
                    return child;
                }
                found = found != null ? found : child;
            }
        }
        return found;
    }
}
