package com.dratetia.libries.clvideolist.vm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.dratetia.libries.clvideolist.helper.Resource;
import com.dratetia.libries.clvideolist.helper.ResourceStatus;
import com.dratetia.libries.clvideolist.model.VideoTopic;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoListViewModelTest {

    /** The feed's page after a video: its playable topics, marked with the feed's feature, and the next page's cursor. */
    @Test
    public void feedPageKeepsPlayableTopicsAndNextCursor() throws InterruptedException {
        VideoListViewModel model = new VideoListViewModel("9", "1");
        LiveData<Resource<List<VideoTopic>>> result = model.getResult();
        result.observeForever(resource -> { });
        model.load("100", "2");
        for (int i = 0; i < 250 && result.getValue().getStatus() == ResourceStatus.LoadStatus.LOADING; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(ResourceStatus.LoadStatus.SUCCESS, result.getValue().getStatus());
        List<VideoTopic> topics = result.getValue().getData();
        assertEquals(1, topics.size());
        assertEquals("101", topics.get(0).tid);
        assertEquals("9", topics.get(0).getFeature_id());
        assertEquals("3", model.getPos());
        assertEquals("小视频", model.getInfo().getValue().getTitle());
    }
}
