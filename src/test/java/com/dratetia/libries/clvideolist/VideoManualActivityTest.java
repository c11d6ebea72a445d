package com.dratetia.libries.clvideolist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoManualActivityTest {

    /** A series' manual (its reply names the videos' authors) lists its groups, and a video opens the feed at it. */
    @Test
    public void manualListsItsGroupsAndAVideoOpensTheFeed() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoManualActivity.class)
                .putExtra("series_id", "5").putExtra("from", "");
        try (ActivityController<VideoManualActivity> controller = Robolectric.buildActivity(VideoManualActivity.class, intent).setup()) {
            RecyclerView list = controller.get().findViewById(R.id.manual_list);
            for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);

            View group = list.getChildAt(0);
            assertEquals("Dashboard lights", ((TextView) group.findViewById(R.id.video_manual_title)).getText().toString());
            RecyclerView videos = group.findViewById(R.id.video_manual_item_list);
            videos.getChildAt(0).performClick();
            Intent opened = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(VideoListActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("801", opened.getStringExtra("tid"));
        }
    }

    /** A manual whose reply names no authors (user is null) still lists its groups. */
    @Test
    public void manualWithNoAuthorsListsItsGroups() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoManualActivity.class)
                .putExtra("series_id", "6").putExtra("from", "");
        try (ActivityController<VideoManualActivity> controller = Robolectric.buildActivity(VideoManualActivity.class, intent).setup()) {
            RecyclerView list = controller.get().findViewById(R.id.manual_list);
            Waits.waitUntilTrue(() -> list.getAdapter().getItemCount() > 0);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            assertEquals("Tyres", ((TextView) list.getChildAt(0).findViewById(R.id.video_manual_title)).getText().toString());
        }
    }
}
