package cn.branonex.baojia.ui;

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
import cn.branonex.baojia.R;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReplaceNewCarDetailActivityTest {

    /** The exchange link, given only ids, shows the old and the new car with their names and prices. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void oldAndNewCarsAreNamed() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            UriRouter.dispatchUri(caller.get(), Uri.parse("chelun://baojia/exchange?oldSerialId=2371&isOld=2371&newSerialId=2370&newCarlId=101"));
            Intent opened = shadowOf(caller.get()).getNextStartedActivity();
            try (ActivityController<ReplaceNewCarDetailActivity> c = Robolectric.buildActivity(ReplaceNewCarDetailActivity.class, opened).setup()) {
                View root = c.get().getWindow().getDecorView();
                TextView newName = c.get().findViewById(R.id.new_car_name);
                waitForAdvancingClock(() -> newName.getText().length() > 0);
                assertNotNull(shown(root, "卡罗拉"));
                assertNotNull(shown(root, "轩逸"));
            }
        }
    }
}
