package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.provider.ViolationForumViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FragmentViolationForumTest {

    /** A car's violation page shows the forum's video strip (its playable topic and a more entry); more opens the feed's page. */
    @Test
    public void violationPageShowsForumVideos() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("京");
        car.setCarNum("B12345");
        car.setCarType("02");
        long id = DBAccessor.getInstance().insertCar(car);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationQueryActivity.class).putExtra("carId", id);
        try (ActivityController<ViolationQueryActivity> controller = Robolectric.buildActivity(ViolationQueryActivity.class, intent).setup()) {
            ViolationQueryActivity activity = controller.get();
            RecyclerView forum = activity.findViewById(R.id.mutiRecyclerView);
            for (int i = 0; i < 250 && forum.findViewHolderForAdapterPosition(1) == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            ViolationForumViewHolder videos = (ViolationForumViewHolder) forum.findViewHolderForAdapterPosition(1);
            assertEquals(2, videos.getVideoList().getAdapter().getItemCount());
            videos.getMoreView().performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("http://127.0.0.1/topic/videos", opened.getStringExtra("news_url"));
        }
    }
}
