package cn.branonex.violationqueryverycool.ui.tab_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import cn.branonex.baojia.ui.pic.PicMainListActivityTest;
import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViolationsTuCaoMapActivityTest {

    /** The violation spot's map, opened as the spit slot's map opens it, marks the spot in its centre; its back picture, tapped, closes it. */
    @Test
    public void spotIsMarkedAndBackCloses() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ViolationsTuCaoMapActivity.start(caller, 32.05, 118.78);
        try (ActivityController<ViolationsTuCaoMapActivity> c = Robolectric.buildActivity(ViolationsTuCaoMapActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            ViolationsTuCaoMapActivity activity = c.get();
            assertEquals(1, activity.map.getMarkers().size());
            assertEquals(32.05, activity.map.getMarkers().get(0).getPosition().latitude, 1e-9);
            assertEquals(118.78, activity.map.getCameraTarget().longitude, 1e-9);

            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            View back = activity.findViewById(R.id.exit_view);
            assertTrue(back.getWidth() > 0 && back.getHeight() > 0);
            PicMainListActivityTest.tap(root, back);
            assertTrue(activity.isFinishing());
        }
    }
}
