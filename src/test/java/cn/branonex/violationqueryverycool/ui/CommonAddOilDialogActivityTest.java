package cn.branonex.violationqueryverycool.ui;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommonAddOilDialogActivityTest {

    /** The dialog page that an operation alert opens shows its close button, and a tap on it closes the page. */
    @Test
    public void closeButtonClosesThePage() {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            CommonAddOilDialogActivity.startWithUrl(caller.get(), "https://activity.example/oil");
            try (ActivityController<CommonAddOilDialogActivity> c = Robolectric.buildActivity(CommonAddOilDialogActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                View close = c.get().findViewById(R.id.iv_close);
                assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
                tap(c.get().getWindow().getDecorView(), close);
                assertTrue(c.get().isFinishing());
            }
        }
    }
}
