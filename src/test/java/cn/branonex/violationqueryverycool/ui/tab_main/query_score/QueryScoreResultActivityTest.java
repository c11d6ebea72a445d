package cn.branonex.violationqueryverycool.ui.tab_main.query_score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.prefs.QueryScorePref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
        QueryScoreResultActivity.start2(caller, 1, "320102199001011234", "320100123456");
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
