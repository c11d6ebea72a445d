package cn.branonex.baojia;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.baojia.ui.ReplaceNewCarDetailActivity;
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

    /** The trade-in tip over the home shows its 查看 and close; 查看 tapped opens the trade-in page for the tip's two series. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theTradeInTipOpensTheTradeInPage() throws InterruptedException {
        try (ActivityController<NewCarMainActivity> controller = Robolectric.buildActivity(NewCarMainActivity.class).setup()) {
            NewCarMainActivity activity = controller.get();
            assertTrue(waitForShown(activity, "查看"));
            View root = activity.getWindow().getDecorView();
            View check = shownText(root, "查看");
            ImageView close = activity.findViewById(R.id.replace_car_tip).findViewById(R.id.close);
            assertTrue(check.getWidth() > 0 && close.isShown() && close.getWidth() > 0 && close.getDrawable() != null);
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // what the home started on opening
            }
            tap(root, check);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals("autopaiwz://baojia/exchange?oldSerialId=101&newSerialId=205&isOld=101", opened.getStringExtra("news_url"));
            try (ActivityController<CommonBrowserActivity> browser = Robolectric.buildActivity(CommonBrowserActivity.class, opened).setup()) {
                Intent page = shadowOf(browser.get()).getNextStartedActivity();
                assertEquals(ReplaceNewCarDetailActivity.class.getName(), page.getComponent().getClassName());
                assertEquals("101", page.getStringExtra("oldSerialId"));
            }
        }
    }
}
