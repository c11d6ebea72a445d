package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NewCarMainActivityTest {

    /** The car-price home opens on its car-pick page: the brand list under the tools box, whose boxes open their links. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theHomeOpensOnTheBrandListUnderTheToolsBox() throws InterruptedException {
        try (ActivityController<NewCarMainActivity> controller = Robolectric.buildActivity(NewCarMainActivity.class).setup()) {
            NewCarMainActivity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();

            ViewPager pager = activity.findViewById(R.id.vp_view);
            assertEquals(" 选车 ", pager.getAdapter().getPageTitle(0));
            assertNotNull(activity.findViewById(R.id.car_listView));

            RecyclerView boxes = activity.findViewById(R.id.recyclerview_extra_function);
            for (int i = 0; i < 250 && boxes.getChildCount() < 5; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(5, boxes.getChildCount());
            View calculator = boxes.getChildAt(0);
            assertTrue(calculator.getHeight() > 0);
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // what the home started on opening
            }
            calculator.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("https://price.example/tools/calculator", opened.getStringExtra("news_url"));
        }
    }
}
