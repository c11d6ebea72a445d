package cn.branonex.violationqueryverycool.ui.tab_main.assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm.AssistantViewModel;

import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FragmentAssistantSendTest {

    /** The assistant's send page posts the asked text as a topic and opens the posted topic (backend topic/newtopic). */
    @Test
    public void askedTextIsPostedAndTheTopicOpens() throws InterruptedException {
        try (ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            FragmentActivity activity = controller.get();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, FragmentAssistantSend.Companion.newInstance("路口被拍了怎么处理")).commitNow();

            ViewModelProviders.of(activity).get(AssistantViewModel.class).reset();
            Intent opened = null;
            for (int i = 0; i < 250 && opened == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                opened = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(ForumSingleActivity.class.getName(), opened.getComponent().getClassName());
        }
    }
}
