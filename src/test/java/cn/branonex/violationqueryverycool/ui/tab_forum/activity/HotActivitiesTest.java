package cn.branonex.violationqueryverycool.ui.tab_forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HotActivitiesTest {

    /** The hot-activities tab lists the server's activities as rows, and one opens its topic. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void hotActivitiesAreListedAndOneOpensItsTopic() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityMainActivity.start(caller);
        try (ActivityController<ActivityMainActivity> c = Robolectric.buildActivity(ActivityMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            ((ViewPager) c.get().findViewById(R.id.activity_view_pager)).setCurrentItem(1, false);
            View row = null;
            for (int i = 0; i < 250 && row == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                row = find(c.get().getWindow().getDecorView(), "新车试驾有礼");
                Thread.sleep(20);
            }
            assertTrue(row != null && row.getHeight() > 0);
            while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                row = (View) row.getParent();
            }
            row.performClick();
            Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("9204", topic.getStringExtra("tid"));
        }
    }

    /** The text view with that content that is laid out within the window, else null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
