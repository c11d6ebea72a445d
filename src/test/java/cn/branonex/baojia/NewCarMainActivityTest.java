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
import android.widget.ListView;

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

    /**
     * The car-price home opens on its car-pick page: the brand list, under its scroll tip, under the tools box, whose
     * boxes show their icon (a new one marked) and open their links.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theHomeOpensOnTheBrandListUnderTheToolsBox() throws InterruptedException {
        try (ActivityController<NewCarMainActivity> controller = Robolectric.buildActivity(NewCarMainActivity.class).setup()) {
            NewCarMainActivity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();

            ViewPager pager = activity.findViewById(R.id.vp_view);
            assertEquals(" 选车 ", pager.getAdapter().getPageTitle(0));
            assertNotNull(activity.findViewById(R.id.car_listView));
            // a new user's first look: the tip over the brand list says it scrolls
            assertTrue(waitForShown(activity, "上下滑动，查看更多品牌"));

            RecyclerView boxes = activity.findViewById(R.id.recyclerview_extra_function);
            for (int i = 0; i < 250 && boxes.getChildCount() < 5; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(5, boxes.getChildCount());
            View calculator = boxes.getChildAt(0);
            assertTrue(calculator.getHeight() > 0);
            assertTrue(calculator.findViewById(R.id.imageview_function).getWidth() > 0);
            assertTrue(calculator.findViewById(R.id.imageview_red_point).isShown() && calculator.findViewById(R.id.imageview_red_point).getWidth() > 0);
            assertTrue(!boxes.getChildAt(1).findViewById(R.id.imageview_red_point).isShown());
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // what the home started on opening
            }
            // the tools box ends the list's header, below the fold: the list is scrolled up to it
            ListView list = activity.findViewById(R.id.car_listView);
            int[] box = new int[2];
            int[] frame = new int[2];
            calculator.getLocationInWindow(box);
            list.getLocationInWindow(frame);
            list.scrollListBy(Math.max(0, box[1] + calculator.getHeight() - frame[1] - list.getHeight()));
            shadowOf(Looper.getMainLooper()).idle();
            tap(activity.getWindow().getDecorView(), calculator);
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
