package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class QuestionUnSolveActivityTest {

    /** The unanswered questions are rows with height at a phone's size; tapping one opens its topic. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void questionRowsShowAndOpenTheirTopic() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionUnSolveActivity.start(caller);
        try (ActivityController<QuestionUnSolveActivity> c = Robolectric.buildActivity(QuestionUnSolveActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            QuestionUnSolveActivity activity = c.get();
            View row = null;
            for (int i = 0; i < 250 && (row == null || row.getHeight() == 0); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                row = activity.findViewById(R.id.row_tem);
            }

            RecyclerView list = activity.findViewById(R.id.recyclerView);
            assertTrue(row.getHeight() > 0 && row.getHeight() < list.getHeight());
            row.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ForumSingleActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
