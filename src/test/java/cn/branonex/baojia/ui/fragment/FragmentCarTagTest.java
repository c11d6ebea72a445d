package cn.branonex.baojia.ui.fragment;

import static cn.branonex.baojia.ui.fragment.FragmentCarTypeListTest.shown;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.branonex.baojia.UriRouter;
import cn.branonex.baojia.ui.BaojiaContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentCarTagTest {

    /** The tag link opens the tag bar and the series of its tag; another tag loads its own. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tagsAndTheirSeriesAreListed() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            UriRouter.dispatchUri(caller.get(), Uri.parse("chelun://baojia/features?tagIndex=1"));
            Intent opened = shadowOf(caller.get()).getNextStartedActivity();
            try (ActivityController<BaojiaContainerActivity> c = Robolectric.buildActivity(BaojiaContainerActivity.class, opened).setup()) {
                View root = c.get().getWindow().getDecorView();
                waitForAdvancingClock(() -> shown(root, "凯美瑞") != null);
                assertNotNull(shown(root, "新能源"));
                shown(root, "降价").performClick();
                waitForAdvancingClock(() -> shown(root, "轩逸") != null);
                assertNotNull(shown(root, "轩逸"));
            }
        }
    }
}
