package com.dratetia.module.usedcartrader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.views.SelectTimeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReservationActivityTest {

    /** A car's viewing booking shows the three days' cards; the day after tomorrow's afternoon is picked and booked (提交成功！). */
    @Test
    public void bookingPicksADaysSlot() throws InterruptedException {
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

                ((EditText) c.get().findViewById(R.id.name)).setText("张先生");
                ((EditText) c.get().findViewById(R.id.phone)).setText("13800000000");
                ((CheckBox) c.get().findViewById(R.id.cluct_checkbox_agree_protocol)).setChecked(true);
                c.get().findViewById(R.id.submit).performClick();
                for (int i = 0; i < 250 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals("提交成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            }
        }
    }
}
