package cn.branonex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.branonex.clbussinesscommon.core.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void trackedEventIsLoggedAsARowWithItsLabelCounted() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowLog.clear();

        EventTracker.trackEvent(context, "612_dingdanlaiyuan", "violation_pay");

        List<ShadowLog.LogItem> rows = ShadowLog.getLogsForTag("Analytics");
        assertEquals(1, rows.size());
        JsonObject row = JsonParser.parseString(rows.get(0).msg).getAsJsonObject();
        assertEquals("612_dingdanlaiyuan", row.get("en").getAsString());
        assertEquals(1.0, row.getAsJsonObject("p").get("violation_pay").getAsDouble(), 0);
        assertTrue(row.get("t").getAsLong() > 0);
    }
}
