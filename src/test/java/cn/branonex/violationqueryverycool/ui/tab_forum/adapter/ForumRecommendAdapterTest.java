package cn.branonex.violationqueryverycool.ui.tab_forum.adapter;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateTheta;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clinfo.InfoManager;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.model.info.TagCard;
import com.dratetia.libraries.clinfo.model.info.VideoCard;
import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForumRecommendAdapterTest {

    /** The forum feed draws a news video big or small by its show type, and a post by its pictures. */
    @Test
    public void rowsAreDrawnByKind() {
        InfoManager.context = RuntimeEnvironment.getApplication();
        try (ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            FragmentActivity activity = controller.get();
            Fragment fragment = new Fragment();
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "feed").commitNow();
            ForumRecommendAdapter adapter = new ForumRecommendAdapter(fragment, "12");
            Gson gson = new Gson();

            assertEquals(VideoCard.class, adapter.onFlattenClass(gson.fromJson("{\"content_type\":1,\"show_type\":2}", InfoItem.class)));
            assertEquals(TagCard.class, adapter.onFlattenClass(gson.fromJson("{\"content_type\":1,\"show_type\":1}", InfoItem.class)));
            MainTopicModel post = new MainTopicModel();
            assertEquals(ForumStateTheta.class, adapter.onFlattenClass(post));
            post.imgs = Arrays.asList("https://img.example/a.jpg", "https://img.example/b.jpg");
            assertEquals(ForumStateEta.class, adapter.onFlattenClass(post));
        }
    }
}
