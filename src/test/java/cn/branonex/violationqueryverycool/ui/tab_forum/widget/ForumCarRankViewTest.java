package cn.branonex.violationqueryverycool.ui.tab_forum.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForumCarRankViewTest {

    /** A topic's car vote shows the option the user voted for in blue, whatever vote follows it in the list, and the others grey. */
    @Test
    public void theUsersOptionIsBlue() {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        ForumTopicModel topic = new Gson().fromJson("{\"vote\":{\"st\":1},"
                + "\"vote_options\":[{\"oid\":\"1\",\"name\":\"A\",\"user_count\":\"2\"},{\"oid\":\"2\",\"name\":\"B\",\"user_count\":\"1\"}],"
                + "\"user_vote\":[{\"uid\":\"42\",\"oid\":\"1\"},{\"uid\":\"7\",\"oid\":\"2\"}]}", ForumTopicModel.class);
        try (ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup()) {
            ForumCarRankView view = new ForumCarRankView(c.get());
            c.get().setContentView(view);
            view.setModel(topic);
            ViewGroup rows = view.findViewById(R.id.forum_rank_content);
            TextView voted = rows.getChildAt(0).findViewById(R.id.forum_rank_progress_person);
            TextView other = rows.getChildAt(1).findViewById(R.id.forum_rank_progress_person);
            assertEquals(c.get().getResources().getColor(R.color.common_blue), voted.getCurrentTextColor());
            assertEquals(c.get().getResources().getColor(R.color.button_normal_gray), other.getCurrentTextColor());
        }
    }
}
