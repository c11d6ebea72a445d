package cn.branonex.violationqueryverycool.ui;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.UriRouter;
import cn.branonex.violationqueryverycool.widget.coupon.CountDownView;
import cn.branonex.violationqueryverycool.widget.coupon.RainCouponView;
import cn.branonex.violationqueryverycool.widget.coupon.RainEnvelopeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RedEnvelopesGameActivityTest {

    /**
     * The envelope link loads the server's pop and opens the game: a 3 s count-down, then the
     * envelope rain for the pop's seconds (a tapped envelope counts as opened), then the coupon,
     * which asks a signed-out user to sign in.
     */
    @Test
    public void envelopeLinkRunsCountDownRainAndCoupon() throws InterruptedException {
        try (ActivityController<Activity> hostController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity host = hostController.get();
            assertTrue(UriRouter.openUriWithExtras(host, Uri.parse("dratetia://alert/dialog/envelopes"), null));
            waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(RedEnvelopesGameActivity.class.getName(), started.getComponent().getClassName());

            // The game's frames (its animations) run only as the test moves the clock.
            ShadowChoreographer.setPaused(true);

            try (ActivityController<RedEnvelopesGameActivity> controller =
                    Robolectric.buildActivity(RedEnvelopesGameActivity.class, started).setup()) {
                ViewGroup main = controller.get().findViewById(R.id.fl_main);
                assertTrue(main.getChildAt(0) instanceof CountDownView);
                assertEquals("3", ((TextView) main.findViewById(R.id.tv_count_down)).getText().toString());

                runFor(3100);
                RainEnvelopeView rain = (RainEnvelopeView) main.getChildAt(0);
                ViewGroup envelopes = rain.findViewById(R.id.fl_content);
                waitFor(() -> envelopes.getChildCount() > 0);
                envelopes.getChildAt(0).findViewById(R.id.iv_env).performClick();
                assertEquals(1, rain.getOpenCount());

                runFor(3100);
                RainCouponView coupon = (RainCouponView) main.getChildAt(main.getChildCount() - 1);
                assertEquals("登录领取红包", ((TextView) coupon.findViewById(R.id.tv_intro)).getText().toString());
                assertEquals("红包已放入账户，登录即可使用", ((TextView) coupon.findViewById(R.id.tv_content)).getText().toString());
            }
        }
    }

    /** Moves the clock in steps of 100 ms, so that what each step posts runs in time. */
    private static void runFor(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
