package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Appeal122AccountActivityTest {

    /**
     * The appeal asks the car's source through the query server; with no server to reach (the
     * native client is missing here) it says so and closes instead of waiting for ever.
     */
    @Test
    public void appealWithoutQueryServerClosesWithItsMessage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Appeal122AccountActivity.start(host, "京A12345", "t1", "bj");
        Activity appeal = Robolectric.buildActivity(Appeal122AccountActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 100 && !appeal.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(appeal.isFinishing());
        assertEquals("查询繁忙，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
