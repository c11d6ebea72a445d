package cn.branonex.violationqueryverycool.ui.tab_forum.adapter;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateTheta;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.VideoTopicList;
import com.dratetia.libraries.clinfo.InfoManager;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.model.info.TagCard;
import com.dratetia.libraries.clinfo.model.info.VideoCard;
import com.dratetia.libraries.clcommunity.ui.adapter.AnyAdapter;
import com.dratetia.libries.clvideolist.model.VideoTopic;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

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

    /** An atlas news item (content type 2) shows as its own row in the recommended feed and in a forum's list. */
    @Test
    public void atlasNewsIsShown() {
        InfoManager.context = RuntimeEnvironment.getApplication();
        try (ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            FragmentActivity activity = controller.get();
            Fragment fragment = new Fragment();
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "feed").commitNow();
            for (AnyAdapter adapter : new AnyAdapter[] {new ForumRecommendAdapter(fragment, "12"), new ForumListAdapter(fragment, "12")}) {
                List<Object> items = new ArrayList<>();
                items.add(new Gson().fromJson("{\"content_type\":2,\"title\":\"川西秋色\",\"imgs_count\":6}", InfoItem.class));
                adapter.setItems(items);
                RecyclerView list = new RecyclerView(activity);
                list.setLayoutManager(new LinearLayoutManager(activity));
                list.setAdapter(adapter);
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 1600);
                assertEquals("川西秋色", ((TextView) list.getChildAt(0).findViewById(R.id.tvAtlasTitle)).getText().toString());
            }
        }
    }

    /** Liking a post under the feed's header refreshes that post's own row. */
    @Test
    public void likedPostRowIsRefreshed() {
        try (ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            FragmentActivity activity = controller.get();
            Fragment fragment = new Fragment();
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "feed").commitNow();
            ForumRecommendAdapter adapter = new ForumRecommendAdapter(fragment, "12");
            adapter.addHeader(new View(activity));
            MainTopicModel first = new MainTopicModel();
            first.tid = "1";
            MainTopicModel second = new MainTopicModel();
            second.tid = "2";
            adapter.setItems(new ArrayList<>(Arrays.asList(first, second)));
            List<Integer> refreshed = new ArrayList<>();
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    refreshed.add(positionStart);
                }
            });
            adapter.updateAdmire("2", 1, "5");
            assertEquals(Arrays.asList(2), refreshed);
        }
    }

    /** A tap on a video of the first small-video row, after a second row is drawn, opens that row's own videos at the tapped one. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void smallVideoRowOpensItsOwnVideos() {
        try (ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            FragmentActivity activity = controller.get();
            Fragment fragment = new Fragment();
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "feed").commitNow();
            ForumRecommendAdapter adapter = new ForumRecommendAdapter(fragment, "12");
            adapter.setItems(new ArrayList<>(Arrays.asList(videoRow("雪地自驾", "冰面漂移"), videoRow("海边露营", "山路夜行"))));
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
            activity.setContentView(list);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            RecyclerView firstRow = list.getChildAt(0).findViewById(R.id.clcom_row_small_video_recycler);
            tap(activity.getWindow().getDecorView(), firstRow.getChildAt(1));
            Intent started = shadowOf(activity).getNextStartedActivity();
            List<VideoTopic> videos = started.getParcelableArrayListExtra("videos");
            assertEquals("冰面漂移", videos.get(started.getIntExtra("pos", -1)).title);
        }
    }

    private static VideoTopicList videoRow(String... titles) {
        List<VideoTopic> videos = new ArrayList<>();
        for (String title : titles) {
            VideoTopic video = new VideoTopic();
            video.tid = title;
            video.title = title;
            videos.add(video);
        }
        VideoTopicList row = new VideoTopicList();
        row.setData(videos);
        return row;
    }
}
