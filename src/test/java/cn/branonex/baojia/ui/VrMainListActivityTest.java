package cn.branonex.baojia.ui;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.fragment.vr.VrMainListActivity;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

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

    /** The brands stand side by side, as does the series; 宝马 tapped is picked, and the hot 360° view tapped opens its page. */
    @Test
    public void aBrandIsPickedAndTheHotViewOpensItsPage() throws InterruptedException {
        try (ActivityController<VrMainListActivity> controller = Robolectric.buildActivity(VrMainListActivity.class).setup()) {
            VrMainListActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.rec_list);
            waitForAdvancingClock(() -> list.getChildCount() == 4 && shown(list, "宝马") && shown(list, "奔驰C级"));
            View root = activity.getWindow().getDecorView();
            CheckedTextView benz = (CheckedTextView) shownText(list, "奔驰");
            CheckedTextView bmw = (CheckedTextView) shownText(list, "宝马");
            int[] benzAt = new int[2];
            int[] bmwAt = new int[2];
            benz.getLocationInWindow(benzAt);
            bmw.getLocationInWindow(bmwAt);
            assertTrue(benzAt[1] == bmwAt[1] && bmwAt[0] > benzAt[0] && bmwAt[0] + bmw.getWidth() < root.getWidth());
            assertTrue(((View) shownText(list, "奔驰C级").getParent()).getWidth() < root.getWidth() / 2);

            while (shadowOf(activity).getNextStartedActivity() != null) {
                // what the page started on opening
            }
            tap(root, list.getChildAt(3));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("https://vr.example/series/2371", opened.getStringExtra("news_url"));

            tap(root, bmw);
            waitForAdvancingClock(() -> ((CheckedTextView) shownText(list, "宝马")).isChecked());
            CheckedTextView picked = (CheckedTextView) shownText(list, "宝马");
            CheckedTextView left = (CheckedTextView) shownText(list, "奔驰");
            assertTrue(!left.isChecked() && picked.getCurrentTextColor() != left.getCurrentTextColor());
        }
    }
}
