package cn.branonex.baojia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.fragment.follow.FollowCarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FollowCarFragmentTest {

    /** With nothing followed, the list says so and then offers the recommended series. */
    @Test
    public void noFollowedSeriesShowsTheEmptyRowAndTheRecommendations() throws InterruptedException {
        try (ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            FragmentActivity activity = controller.get();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FollowCarFragment()).commitNow();
            RecyclerView list = activity.findViewById(R.id.rec_simple);
            for (int i = 0; i < 250 && list.getAdapter().getItemCount() < 3; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(3, list.getAdapter().getItemCount());
        }
    }
}
