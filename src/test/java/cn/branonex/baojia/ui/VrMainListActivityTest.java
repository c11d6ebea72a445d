package cn.branonex.baojia.ui;

import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.fragment.vr.VrMainListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VrMainListActivityTest {

    /** The first hot brand is picked: the brands beside the all-brands button, which opens the brand picker, its series, then the hot 360° views under their title. */
    @Test
    public void theFirstBrandsSeriesAndTheHotViewsAreListed() throws InterruptedException {
        try (ActivityController<VrMainListActivity> controller = Robolectric.buildActivity(VrMainListActivity.class).setup()) {
            VrMainListActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.rec_list);
            for (int i = 0; i < 250 && list.getAdapter().getItemCount() < 4; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(4, list.getAdapter().getItemCount());
            waitForAdvancingClock(() -> list.getChildCount() == 4);
            assertTrue(list.getChildAt(2).getHeight() > 0 && list.getChildAt(3).getHeight() > 0);
            ImageView allBrands = list.getChildAt(0).findViewById(R.id.iv_img);
            assertTrue(allBrands.isShown() && allBrands.getWidth() > 0 && allBrands.getDrawable() != null);
            allBrands.performClick();
            assertEquals(SelectCarBrandActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
