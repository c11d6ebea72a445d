package com.dratetia.libries.clvideolist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /**
     * The feed opened after a video shows the feature's playable videos, one a page; the first page
     * being near the end, the next page (the stand-in answers the same one) is asked for at once.
     */
    @Test
    public void feedShowsTheFeaturesVideosAndAsksForTheNextPageNearTheEnd() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("feature_id", "9").putExtra("type", "1").putExtra("tid", "100").putExtra("from", "2");
        try (ActivityController<VideoListActivity> controller = Robolectric.buildActivity(VideoListActivity.class, intent).setup()) {
            VideoListActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.video_list);
            for (int i = 0; i < 250 && list.getAdapter().getItemCount() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(2, list.getAdapter().getItemCount());
        }
    }
}
