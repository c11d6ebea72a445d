package cn.branonex.baojia.ui.fragment.extracarlist.newenergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewEnergyCarRankActivityTest {

    /** Under the toolbar and tabs, the first rank list shows its title and each ranked series on its own row. */
    @Test
    public void rankListShowsItsRows() throws InterruptedException {
        try (ActivityController<NewEnergyCarRankActivity> c = Robolectric.buildActivity(NewEnergyCarRankActivity.class).setup()) {
            NewEnergyCarRankActivity activity = c.get();
            RecyclerView list = activity.findViewById(com.dratetia.support.cllistfragment.R.id.mutiRecyclerView);
            for (int i = 0; i < 250 && list.getAdapter().getItemCount() < 4; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 1600);

            assertTrue(activity.findViewById(R.id.bj_abs_toolbar).getBottom() <= activity.findViewById(R.id.vp_view).getTop());
            assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        }
    }
}
