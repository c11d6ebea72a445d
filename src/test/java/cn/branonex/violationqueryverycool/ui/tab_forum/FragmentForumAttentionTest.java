package cn.branonex.violationqueryverycool.ui.tab_forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.forum.ForumListModel;
import cn.branonex.violationqueryverycool.ui.ContainerHolderActivity;

import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.support.http.GsonProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragmentForumAttentionTest {

    /** The followed-topics page, opened by its link, is titled in its host's toolbar and lists the followed topics in its pull frame, each row with height. */
    @Test
    public void attentionListShowsTheFollowedTopics() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerHolderActivity.start(caller, FragmentForumAttention.class, null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        try (ActivityController<ContainerHolderActivity> c = Robolectric.buildActivity(ContainerHolderActivity.class, intent).setup()) {
            RecyclerView list = c.get().findViewById(R.id.mutiRecyclerView);
            for (int i = 0; i < 250 && list.getChildCount() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("关注", c.get().getToolbar().getTitle().toString());
            assertTrue(list.getHeight() > 640);
            assertTrue(list.getChildAt(0).getHeight() > 0 && list.getChildAt(1).getHeight() > 0);
        }
    }

    /** A followed topic (rec_type 4) is read by its own type: a vote (pk) topic as a vote, a plain one as a plain topic. */
    @Test
    public void aFollowedVoteTopicIsReadAsAVote() {
        ForumListModel list = GsonProvider.getGson().fromJson("{\"data\":[{\"rec_type\":4,\"tid\":\"1\",\"type\":" + (1 << 19) + "},"
                + "{\"rec_type\":4,\"tid\":\"2\",\"type\":0}]}", ForumListModel.class);

        assertTrue(list.getData().get(0).getData() instanceof VoteTopicModel);
        assertTrue(!(list.getData().get(1).getData() instanceof VoteTopicModel));
    }
}
