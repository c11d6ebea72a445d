package com.dratetia.module.usedcartrader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.views.SelectTimeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReservationActivityTest {

    /** A car's viewing booking shows the three days' cards, and the day after tomorrow's afternoon is picked. */
    @Test
    public void bookingPicksADaysSlot() {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            ReservationActivity.launcher.start(caller.get(), "p1", "c1", true);
            try (ActivityController<ReservationActivity> c = Robolectric.buildActivity(ReservationActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                SelectTimeView time = c.get().findViewById(R.id.timeView);
                View dayAfter = time.findViewById(R.id.dayAfterBase);
                assertTrue(dayAfter.getHeight() > 0 && dayAfter.getWidth() > 0);
                time.findViewById(R.id.dayAfterA).performClick();
                assertEquals("2", time.getSelectType());
                assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 2 * 86400000L)), time.getSelectTime());
            }
        }
    }
}
