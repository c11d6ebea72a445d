package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class QuestionUnSolveActivityTest {

    /** The unanswered questions are loaded and listed, with no best-answer part; a question opens its topic in its forum. */
    @Test
    public void questionsAreListedAndOneOpensItsTopic() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionUnSolveActivity.start(caller);
        try (ActivityController<QuestionUnSolveActivity> c = Robolectric.buildActivity(QuestionUnSolveActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            RecyclerView list = c.get().findViewById(R.id.recyclerView);
            View row = waitForRow(list, c.get());
            assertEquals("新车多久首保", ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertFalse(row.findViewById(R.id.best_answer_img_view).isShown());
            row.performClick();
            Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("9101", topic.getStringExtra("tid"));
            assertEquals("88", topic.getStringExtra("fid"));
        }
    }

    /** New-car Q&A's ask button opens the send page for the loaded forum's id and name. */
    @Test
    public void askOpensTheForumsSendPage() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        try (ActivityController<NewCarQAActivity> c = Robolectric.buildActivity(NewCarQAActivity.class).setup()) {
            waitForRow(c.get().findViewById(R.id.recyclerView), c.get());
            c.get().findViewById(R.id.question_ask).performClick();
            Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("88", send.getStringExtra("tag_forum_id"));
            assertEquals("新车问答", send.getStringExtra("tag_topic_name"));
        }
    }

    private static View waitForRow(RecyclerView list, Activity activity) throws InterruptedException {
        View root = activity.findViewById(android.R.id.content);
        BooleanSupplier shown = () -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 1600);
            return list.findViewById(R.id.row_tem) != null;
        };
        for (int i = 0; i < 250 && !shown.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.findViewById(R.id.row_tem);
    }
}
