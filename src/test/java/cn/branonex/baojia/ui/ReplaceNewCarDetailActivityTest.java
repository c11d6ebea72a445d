package cn.branonex.baojia.ui;

import static cn.branonex.baojia.ui.fragment.FragmentCarTypeListTest.shown;
import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import cn.branonex.baojia.R;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ReplaceNewCarDetailActivityTest {

    /**
     * Opened by the car-price home's trade-in tip (its 查看 url), the page shows each car's picture with its name and its
     * price beside it, each figure by its word (旧车估值 9.98, 新车价 12.58, 差价 2.60); 询底价 tapped asks the new car's price.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void eachCarAndFigureStandsByItsWordsAndAskPriceOpens() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            UrlRouter.openUrlWithExtras(caller.get(), "autopaiwz://baojia/exchange?oldSerialId=101&newSerialId=205&isOld=101", "", null);
            try (ActivityController<CommonBrowserActivity> browser = Robolectric.buildActivity(CommonBrowserActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                Intent opened = shadowOf(browser.get()).getNextStartedActivity();
                try (ActivityController<ReplaceNewCarDetailActivity> c = Robolectric.buildActivity(ReplaceNewCarDetailActivity.class, opened).setup()) {
                    View root = c.get().getWindow().getDecorView();
                    TextView newName = c.get().findViewById(R.id.new_car_name);
                    waitForAdvancingClock(() -> newName.getText().length() > 0);
                    assertTogether(c.get().findViewById(R.id.old_car_img), shown(root, "轩逸"), besideItsWord(root, "旧车估值", "9.98"), c.get().findViewById(R.id.new_car_img));
                    assertTogether(c.get().findViewById(R.id.new_car_img), shown(root, "卡罗拉"), besideItsWord(root, "新车价", "12.58"), c.get().findViewById(R.id.old_car_img));
                    besideItsWord(root, "差价", "2.60");
                    tap(root, shown(root, "询底价"));
                    Intent ask = shadowOf(c.get()).getNextStartedActivity();
                    assertEquals("autopaiwz://clchexingku/enquiry/price/car/101?isNew=1", ask.getStringExtra("news_url"));
                }
            }
        }
    }

    /** The figure shows on the word's line, right after it; gives the figure. */
    private static TextView besideItsWord(View root, String word, String figure) {
        Rect w = bounds(shown(root, word));
        Rect f = bounds(shown(root, figure));
        assertTrue(word + " " + w + " " + figure + " " + f, w.centerY() == f.centerY() && f.left >= w.right && f.left - w.right < 24);
        return shown(root, figure);
    }

    /** The name and price stand right of the car's picture, on its rows, and not on the other car's. */
    private static void assertTogether(View picture, View name, View price, View otherPicture) {
        Rect p = bounds(picture);
        Rect other = bounds(otherPicture);
        assertTrue(picture.isShown() && p.width() > 0 && p.height() > 0);
        for (Rect r : new Rect[] {bounds(name), bounds(price)}) {
            assertTrue(p + " " + r, r.left >= p.right && r.right <= 720 && r.top >= p.top && r.bottom <= p.bottom);
            assertTrue(other + " " + r, r.bottom <= other.top || r.top >= other.bottom);
        }
    }

    private static Rect bounds(View view) {
        assertNotNull(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
