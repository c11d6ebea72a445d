package cn.branonex.baojia.ui;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.fragment.askprice.AskFloorPriceNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
public class DepreciateDetailsActivityTest {

    /**
     * A row of a series' depreciation list names its prices and opens its details in the row's city; the details name
     * theirs, show the dealer and the news, open the news' cars and ask a dealer's floor price there.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void rowOpensItsDetailsWithItsCity() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BaojiaContainerActivity.startCarDepreciate(caller, "2370");
        try (ActivityController<BaojiaContainerActivity> c = Robolectric.buildActivity(BaojiaContainerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            View root = c.get().getWindow().getDecorView();
            assertTrue(waitForShown(c.get(), "12.58万"));
            assertSideBySide(shownText(root, "优惠价"), shownText(root, "10.98万"));
            assertSideBySide(shownText(root, "指导价"), shownText(root, "12.58万"));
            assertSideBySide(shownText(root, "降"), shownText(root, "1.60万"));
            tap(root, shownText(root, "2023款 1.2T 先锋版"));

            Intent details = shadowOf(c.get()).getNextStartedActivity();
            assertEquals("11", details.getStringExtra("extra_string_city_id"));
            try (ActivityController<DepreciateDetailsActivity> d = Robolectric.buildActivity(DepreciateDetailsActivity.class, details).setup()) {
                View page = d.get().getWindow().getDecorView();
                assertTrue(waitForShown(d.get(), "上海沪东汽车销售服务有限公司"));
                assertSideBySide(shownText(page, "指导价"), shownText(page, "12.58万"));
                assertTrue(shown(page, "上海市浦东新区张杨路1000号") && shown(page, "卡罗拉限时优惠，沪东4S店多款车型降价"));
                tap(page, d.get().findViewById(R.id.askLowPriceBtn));
                Intent ask = shadowOf(d.get()).getNextStartedActivity();
                assertEquals(AskFloorPriceNewActivity.class.getName(), ask.getComponent().getClassName());
                assertEquals("11", ask.getStringExtra("extra_cityid"));

                tap(page, shownText(page, "继续阅读"));
                assertTrue(waitForShown(d.get(), "卡罗拉 1.2T 精英版2023款"));
                View cars = d.get().findViewById(R.id.car_listView);
                assertSideBySide(shownText(cars, "指导价"), shownText(cars, "13.98万"));
                tap(page, shownText(cars, "询底价"));
                Intent rowAsk = shadowOf(d.get()).getNextStartedActivity();
                assertEquals(AskFloorPriceNewActivity.class.getName(), rowAsk.getComponent().getClassName());
                assertEquals("102", rowAsk.getStringExtra("extra_carid"));
            }
        }
    }

    /** A price and the word before it stand side by side in one row. */
    private static void assertSideBySide(View word, View figure) {
        assertTrue(word != null && figure != null && word.getParent() == figure.getParent());
    }
}
