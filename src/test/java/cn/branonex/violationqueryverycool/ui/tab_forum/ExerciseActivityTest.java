package cn.branonex.violationqueryverycool.ui.tab_forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExerciseActivityTest {

    /** A forum's activities are listed, the running one first and the past ones under their header, each row with height. */
    @Test
    public void activitiesAreListed() throws InterruptedException {
        Intent intent;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            ExerciseActivity.launch(caller.get(), "88");
            intent = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<ExerciseActivity> c = Robolectric.buildActivity(ExerciseActivity.class, intent).setup()) {
            RecyclerView list = c.get().findViewById(R.id.mutiRecyclerView);
            for (int i = 0; i < 250 && list.getChildCount() < 3; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(4, list.getAdapter().getItemCount());
            assertEquals("秋季自驾游征文", ((TextView) list.getChildAt(0).findViewById(R.id.hot_desc)).getText().toString());
            for (int i = 0; i < 3; i++) {
                assertTrue(list.getChildAt(i).getHeight() > 0);
            }
        }
    }
}
