package cn.branonex.violationqueryverycool.ui.tab_main.query_score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.Waits;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;
import cn.branonex.violationqueryverycool.utils.prefs.QueryScorePref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class QueryScoreResultActivityTest {

    /** The licence's points, asked of the query server through its client, show on the result page; its renew row opens the renewal page. */
    @Test
    public void serversScoreIsShown() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager.save(caller, "42", "user42", null, null);
        QueryScoreResultActivity.startWithDrivingCode(caller, 1, "320102199001011234", "320100123456");
        try (ActivityController<QueryScoreResultActivity> controller = Robolectric.buildActivity(
                QueryScoreResultActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            QueryScoreResultActivity activity = controller.get();
            TextView score = activity.findViewById(R.id.query_score_pb).findViewById(R.id.score);
            TextView tips = activity.findViewById(R.id.tips_tv);
            waitFor(() -> "3".contentEquals(score.getText()));

            assertEquals("3", score.getText().toString());
            assertEquals("查询完毕", tips.getText().toString());

            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            View renew = activity.findViewById(R.id.rlDoLicence);
            assertTrue(renew.getHeight() > 0);
            renew.performClick();
            assertEquals("https://links.example/url/renew-licence", shadowOf(activity).getNextStartedActivity().getStringExtra("news_url"));
        }
    }

    /**
     * Opened with the licence's first-issue date (as its input page opens it), the result page offers the
     * renewal reminder once the points are shown; its toggle turns it on once the server takes it, and the
     * page keeps that for the licence.
     */
    @Test
    public void renewalReminderIsTurnedOn() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager.save(caller, "42", "user42", null, null);
        QueryScoreResultActivity.startWithRegisterTime(caller, 1, "320102199001011234", "320100123456", 1262304000000L);
        try (ActivityController<QueryScoreResultActivity> controller = Robolectric.buildActivity(
                QueryScoreResultActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            QueryScoreResultActivity activity = controller.get();
            View wake = activity.findViewById(R.id.wake_layout);
            ToggleButton toggle = activity.findViewById(R.id.push_change_driving);
            // the reminder's state, asked when it is offered, is kept for the licence when it comes
            SharedPreferences prefs = activity.getSharedPreferences("query_score_pref_manager", Context.MODE_PRIVATE);
            waitFor(() -> prefs.contains("query_push_change_driving320102199001011234"));
            assertEquals(View.VISIBLE, wake.getVisibility());
            assertTrue(!toggle.isChecked());

            toggle.performClick();
            waitFor(() -> QueryScorePref.getPushChangeDriving("320102199001011234"));
            assertTrue(QueryScorePref.getPushChangeDriving("320102199001011234"));
            assertTrue(toggle.isChecked());
            assertTrue(ShadowToast.showedToast("操作成功"));
        }
    }

    /**
     * At a phone's size the bar's white title stands on the page's blue, the points read as 扣分; 查询扣分详情,
     * tapped as a finger does, lists the deductions, each row's points under the same word.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void deductionsAreListedWithTheirWord() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager.save(caller, "42", "user42", null, null);
        QueryScoreResultActivity.startWithDrivingCode(caller, 1, "320102199001011234", "320100123456");
        try (ActivityController<QueryScoreResultActivity> controller = Robolectric.buildActivity(
                QueryScoreResultActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            QueryScoreResultActivity activity = controller.get();
            View score = activity.findViewById(R.id.query_score_pb);
            waitFor(() -> "3".contentEquals(((TextView) score.findViewById(R.id.score)).getText()));
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            assertTrue(Waits.shown(score, "扣分"));
            ClToolbar bar = activity.findViewById(R.id.navigationBar);
            int behind = ((ColorDrawable) ((View) bar.getParent()).getBackground()).getColor();
            assertNotEquals(Color.WHITE, behind);
            assertEquals(Color.WHITE, ((TextView) Waits.shownText(bar, "驾驶证查分")).getCurrentTextColor());

            tap(root, activity.findViewById(R.id.desc_tv_go));
            RecyclerView list = activity.findViewById(R.id.score_listview);
            waitFor(() -> list.getChildCount() > 0);
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            View row = list.getChildAt(0);
            assertTrue(Waits.shown(row, "扣分") && Waits.shown(row, "-3") && Waits.shown(row, "-¥200"));
        }
    }

    /** A finger's tap at the middle of view, through the window; what it starts is left to waitFor (the pull frame's scroller reposts itself). */
    private static void tap(View root, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Waits, letting the page's clock run in steps of 5 ms; within a step a bounded number of tasks
     * run, as the pull-to-refresh frame's scroller posts itself again until its time has passed.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            for (int task = 0; task < 100 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
        }
    }
}
