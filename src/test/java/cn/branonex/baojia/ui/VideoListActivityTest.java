package cn.branonex.baojia.ui;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.fragment.carIntro.VideoListActivity;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoListActivityTest {

    /** A series' videos are listed, a cell each; the cover's play icon shows and plays the first, and 询底价 opens the series' ask form. */
    @Test
    public void theSeriesVideosAreListed() throws InterruptedException {
        Intent intent = new Intent().putExtra("series_id", "2371");
        try (ActivityController<VideoListActivity> controller = Robolectric.buildActivity(VideoListActivity.class, intent).setup()) {
            VideoListActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.list_video);
            for (int i = 0; i < 250 && list.getAdapter().getItemCount() < 1; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(1, list.getAdapter().getItemCount());
            waitForAdvancingClock(() -> list.getChildCount() == 1 && list.getChildAt(0).getHeight() > 0);
            assertTrue(list.getChildAt(0).getHeight() < list.getHeight());

            View root = activity.getWindow().getDecorView();
            ImageView play = activity.findViewById(R.id.main_info_video_icon);
            assertTrue(play.isShown() && play.getDrawable() != null && play.getWidth() > 0);
            tap(root, play);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.main_video_player).getVisibility());
            tap(root, shownText(root, "询底价"));
            Intent ask = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), ask.getComponent().getClassName());
            assertEquals("autopaiwz://clchexingku/enquiry/price/201", ask.getStringExtra("news_url"));
        }
    }

    /** A series without videos lists none and leaves the cover's play icon without a video; its 询底价 is still set up. */
    @Test
    public void aSeriesWithoutVideosListsNone() throws InterruptedException {
        Intent intent = new Intent().putExtra("series_id", "2372");
        try (ActivityController<VideoListActivity> controller = Robolectric.buildActivity(VideoListActivity.class, intent).setup()) {
            VideoListActivity activity = controller.get();
            View ask = activity.findViewById(R.id.ask_price_button);
            waitUntilTrue(ask::hasOnClickListeners);
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list_video)).getAdapter().getItemCount());
            assertFalse(activity.findViewById(R.id.main_info_video_icon).hasOnClickListeners());
        }
    }
}
