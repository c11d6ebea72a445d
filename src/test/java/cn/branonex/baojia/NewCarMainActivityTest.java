package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewCarMainActivityTest {

    /** The car-price home opens on its car-pick page: the brand list. */
    @Test
    public void theHomeOpensOnTheBrandList() {
        try (ActivityController<NewCarMainActivity> controller = Robolectric.buildActivity(NewCarMainActivity.class).setup()) {
            NewCarMainActivity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();

            ViewPager pager = activity.findViewById(R.id.vp_view);
            assertEquals(" 选车 ", pager.getAdapter().getPageTitle(0));
            assertNotNull(activity.findViewById(R.id.car_listView));
        }
    }
}
