package cn.branonex.violationqueryverycool.ui.tab_forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.forum.ForumTabModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.ForumListAdapter;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clinfo.InfoManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FragmentForumListTest {

    /** A forum tab lists its forum's topics from the backend, the ad row among them. */
    @Test
    public void forumTopicsAreListed() throws InterruptedException {
        InfoManager.context = RuntimeEnvironment.getApplication();
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        try (ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            FragmentActivity activity = controller.get();
            ForumTabModel tab = new Gson().fromJson("{\"id\":\"12\",\"type\":\"4\",\"title\":\"冬季用车\"}", ForumTabModel.class);
            FragmentForumList fragment = FragmentForumList.Companion.newInstance(tab);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            RecyclerView list = fragment.getView().findViewById(R.id.mutiRecyclerView);
            ForumListAdapter adapter = (ForumListAdapter) list.getAdapter();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < 250 && titles.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                for (int p = 0; p < adapter.getItemCount(); p++) {
                    Object item = adapter.getItem(p);
                    if (item instanceof MainTopicModel) titles.add(((MainTopicModel) item).title);
                }
            }

            assertEquals(2, titles.size());
            assertEquals("冬天热车要多久", titles.get(0));
            assertTrue(adapter.getDataCount() > 2);
        }
    }
}
