package cn.branonex.baojia.ui.fragment.extracarlist.newenergy;

import static cn.branonex.baojia.ui.fragment.FragmentCarTypeListTest.shown;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.branonex.baojia.UriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewEnergyFilterActivityTest {

    /** The new-energy filter shows its conditions over the lettered series; a condition picked counts the series that fit, and the result button lists them. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void conditionsAndSeriesLeadToTheResults() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            UriRouter.dispatchUri(caller.get(), Uri.parse("chelun://baojia/conditionfilter"));
            Intent opened = shadowOf(caller.get()).getNextStartedActivity();
            try (ActivityController<NewEnergyFilterActivity> c = Robolectric.buildActivity(NewEnergyFilterActivity.class, opened).setup()) {
                View root = c.get().getWindow().getDecorView();
                waitForAdvancingClock(() -> shown(root, "能源类型") != null && shown(root, "查看3个车系") != null);
                assertNotNull(shown(root, "新能源榜"));
                waitForAdvancingClock(() -> shown(root, "B 比亚迪") != null);
                assertNotNull(shown(root, "秦PLUS"));
                // a condition picked asks how many series fit it
                shown(root, "纯电动").performClick();
                waitForAdvancingClock(() -> shown(root, "查看2个车系") != null);
                shown(root, "查看2个车系").performClick();
                Intent results = shadowOf(c.get()).getNextStartedActivity();
                try (ActivityController<NewEnergyFilterResultActivity> r = Robolectric.buildActivity(NewEnergyFilterResultActivity.class, results).setup()) {
                    View list = r.get().getWindow().getDecorView();
                    waitForAdvancingClock(() -> shown(list, "宏光MINI EV") != null);
                    assertNotNull(shown(list, "Model Y"));
                    assertNull(shown(list, "秦PLUS"));
                }
            }
        }
    }
}
