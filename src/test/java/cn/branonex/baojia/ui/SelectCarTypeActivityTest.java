package cn.branonex.baojia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.SeriesDetail;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelectCarTypeActivityTest {

    /** The car-type picker is titled with the series it was opened for. */
    @Test
    public void titledWithItsSeries() {
        SeriesDetail series = new SeriesDetail();
        series.setSerialID("2370");
        series.setAliasName("卡罗拉");
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            SelectCarTypeActivity.start(caller.get(), series, "0");
            try (ActivityController<SelectCarTypeActivity> c = Robolectric.buildActivity(SelectCarTypeActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                ClToolbar toolbar = c.get().findViewById(R.id.bj_abs_toolbar);
                assertEquals("卡罗拉", toolbar.getTitle().toString());
            }
        }
    }
}
