package cn.branonex.violationqueryverycool.ui.sellCar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.sellCar.adapter.SellCarForumAdapter;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateTheta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateZeta;
import com.dratetia.libraries.clcommunity.model.forum.ForumTopicPage;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clinfo.InfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SellCarForumFragmentTest {

    /** The sell-car forum tab lists its forum's topics, a topic's row by its pictures, and the question block fourth. */
    @Test
    public void forumTopicsAreListed() throws InterruptedException {
        InfoManager.context = RuntimeEnvironment.getApplication();
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        try (ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            FragmentActivity activity = controller.get();
            SellCarForumFragment fragment = SellCarForumFragment.FACTORY.newInstance(5);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            RecyclerView list = fragment.getView().findViewById(R.id.mutiRecyclerView);
            SellCarForumAdapter adapter = (SellCarForumAdapter) list.getAdapter();
            for (int i = 0; i < 250 && adapter.getItemCount() < 4; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("卖车前要不要先做保养", ((MainTopicModel) adapter.getItem(0)).title);
            assertEquals(ForumStateEta.class, adapter.onFlattenClass(adapter.getItem(0)));
            assertEquals(ForumStateZeta.class, adapter.onFlattenClass(adapter.getItem(1)));
            assertEquals(ForumStateTheta.class, adapter.onFlattenClass(adapter.getItem(2)));
            assertEquals("卖车问答", ((ForumTopicPage.TopicExtra) adapter.getItem(3)).title);
        }
    }
}
