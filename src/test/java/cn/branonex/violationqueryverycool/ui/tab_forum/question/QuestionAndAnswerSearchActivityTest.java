package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.support.cllistfragment.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class QuestionAndAnswerSearchActivityTest {

    /** A keyword typed and sent lists the questions the backend finds, with who answers below; a question opens its topic. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void keywordListsFoundQuestions() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionAndAnswerSearchActivity.Companion.start(caller);
        try (ActivityController<QuestionAndAnswerSearchActivity> controller =
                Robolectric.buildActivity(QuestionAndAnswerSearchActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            QuestionAndAnswerSearchActivity activity = controller.get();
            EditText input = activity.findViewById(R.id.question_search_input);
            input.setText("保养");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            RecyclerView list = activity.findViewById(R.id.question_search_list);
            ListAdapter adapter = (ListAdapter) list.getAdapter();
            for (int i = 0; i < 250 && adapter.getDataList().isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(2, adapter.getDataList().size());
            assertEquals("保养一次多少钱", ((MainTopicModel) adapter.getDataList().get(0)).title);
            assertEquals("128位车友在线解答",
                    ((TextView) activity.findViewById(R.id.question_search_bottom_desc)).getText().toString());
            View page = activity.getWindow().getDecorView();
            waitUntilTrue(() -> shown(page, "保养一次多少钱"));
            tap(page, shownText(page, "保养一次多少钱"));
            Intent topic = shadowOf(activity).getNextStartedActivity();
            assertEquals(ForumSingleActivity.class.getName(), topic.getComponent().getClassName());
            assertEquals("301", topic.getStringExtra("tid"));
        }
    }
}
