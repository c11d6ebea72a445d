package cn.branonex.violationqueryverycool.ui;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

    /** The recommendations page lays its list out in the pull frame, the video player riding over it in the frame. */
    @Test
    public void recommendPageListsUnderItsPlayer() {
        try (ActivityController<ContainerActivity> c = Robolectric.buildActivity(ContainerActivity.class, opened(true)).setup()) {
            View root = layout(c.get());
            View list = root.findViewById(R.id.recyclerView);
            assertTrue(list.getHeight() > 0);
            assertTrue(root.findViewById(R.id.main_video_player).getLayoutParams() instanceof FrameLayout.LayoutParams);
        }
    }

    /** The series' help-choose page lists the server's vote topics in its pull frame. */
    @Test
    public void helpChoosePageListsVoteTopics() throws InterruptedException {
        try (ActivityController<ContainerActivity> c = Robolectric.buildActivity(ContainerActivity.class, opened(false)).setup()) {
            ListView list = c.get().findViewById(R.id.m_ct_help_choose_list);
            waitFor(() -> list.getAdapter().getCount() > 1);
            layout(c.get());
            assertTrue(list.getHeight() > 0);
            TextView title = list.getChildAt(0).findViewById(R.id.title);
            assertTrue(title.getText().toString().contains("Sedan or SUV for a family of four?"));
        }
    }

    private static Intent opened(boolean recommend) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        if (recommend) {
            ContainerActivity.startRecommend(caller);
        } else {
            ContainerActivity.startSeries(caller, "88");
        }
        return shadowOf(caller).getNextStartedActivity();
    }

    private static View layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }
}
