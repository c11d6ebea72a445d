package com.branonex.libries.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.branonex.libries.send.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /** The send page's video button opens the recorder on its album page: the page starts below the close and tab bar, with no second toolbar under it, and 关闭 closes the recorder. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void albumPageStandsBelowTheCloseBar() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RecordActivity.Companion.start(caller, "");
        try (ActivityController<RecordActivity> c = Robolectric.buildActivity(RecordActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            RecordActivity activity = c.get();
            View bar = activity.findViewById(R.id.rl_);
            View list = activity.findViewById(R.id.cs_video_list);
            int[] barAt = new int[2];
            int[] listAt = new int[2];
            bar.getLocationInWindow(barAt);
            list.getLocationInWindow(listAt);
            assertEquals(1, activity.mVp.getCurrentItem());
            assertTrue(listAt[1] >= barAt[1] + bar.getHeight());
            assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.cs_navigationBar).getVisibility());

            View close = activity.findViewById(R.id.iv_close_page);
            assertTrue(close.isShown() && close.getWidth() > 0);
            close.performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
