package cn.branonex.baojia.ui.fragment;

import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.fragment.askprice.AskFloorPriceNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragmentCarConfigTest {

    /**
     * A car's config page shows its cover across the page with the series' picture count, which opens its pictures;
     * its ask button opens the floor-price form. Under the head its params are listed by name and value, and the
     * groups button above them opens the groups to jump to.
     */
    @Test
    public void coverOpensPicturesAndAskOpensForm() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BaojiaContainerActivity.startCarConfig(caller, "101", null, "innerLink");
        try (ActivityController<BaojiaContainerActivity> c = Robolectric.buildActivity(BaojiaContainerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            TextView count = c.get().findViewById(R.id.bj_car_config_detail_head_img_count);
            waitForAdvancingClock(() -> count != null && count.getText().length() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View cover = c.get().findViewById(R.id.bj_car_config_detail_head_img_layout);
            View ask = c.get().findViewById(R.id.bj_car_config_detail_head_ask_price);
            assertEquals(c.get().getWindow().getDecorView().getWidth(), cover.getWidth());
            assertTrue(cover.getHeight() > 0 && ask.getWidth() > 0 && ask.getHeight() > 0);
            assertEquals("36张图片", count.getText().toString());
            RecyclerView list = c.get().findViewById(R.id.bj_carinfo_compare_main_listview);
            View row = list.getChildAt(1);
            assertEquals("排量", ((TextView) row.findViewById(R.id.m_ct_car_config_title)).getText().toString());
            assertEquals("1.5T", ((TextView) row.findViewById(R.id.m_ct_car_config_detail)).getText().toString());
            View groups = c.get().findViewById(R.id.bj_carinfo_help_choose_btn);
            assertTrue(groups.isShown() && groups.getWidth() > 0 && ((ImageView) groups).getDrawable() != null);
            groups.performClick();
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

            cover.performClick();
            assertEquals(32, shadowOf(c.get()).getNextStartedActivity().getIntExtra("extra_enter_type", 0));
            ask.performClick();
            Intent form = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(AskFloorPriceNewActivity.class.getName(), form.getComponent().getClassName());
        }
    }

    /** A car whose config has no data, once the param groups have loaded, says so in place of the spinner. */
    @Test
    public void carWithoutDataSaysSo() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BaojiaContainerActivity.startCarConfig(caller, "199", null, "innerLink");
        try (ActivityController<BaojiaContainerActivity> c = Robolectric.buildActivity(BaojiaContainerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            assertTrue(waitForShown(c.get(), "暂无数据"));
            assertEquals(View.GONE, c.get().findViewById(R.id.bj_loading_view).getVisibility());
        }
    }
}
