package cn.branonex.violationqueryverycool.ui.tab_forum.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainActivityTest {

    /** The local gatherings are listed inside their pull-to-refresh frame, and one opens its topic. */
    @Test
    public void gatheringsAreListedAndOneOpensItsTopic() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityMainActivity.start(caller);
        try (ActivityController<ActivityMainActivity> c = Robolectric.buildActivity(ActivityMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            RecyclerView list = c.get().findViewById(R.id.mutiRecyclerView);
            View root = c.get().findViewById(android.R.id.content);
            for (int i = 0; i < 250 && list.getChildCount() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 480, 1600);
            }
            list.getChildAt(0).performClick();
            Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("9201", topic.getStringExtra("tid"));
        }
    }
}
