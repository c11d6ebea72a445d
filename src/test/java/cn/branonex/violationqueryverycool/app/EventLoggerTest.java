package cn.branonex.violationqueryverycool.app;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {

    /** An event with a key reaches the analytics log with that key counted once. */
    @Test
    public void eventWithKeyIsLoggedWithTheKeyCountedOnce() {
        ShadowLog.clear();
        EventLogger.logEventWithKey(RuntimeEnvironment.getApplication(), "share_click", "wechat");

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            logged |= item.msg.contains("share_click") && item.msg.contains("\"wechat\":1.0");
        }
        assertTrue(logged);
    }
}
