package cn.branonex.baojia.ui.fragment;

import static cn.branonex.baojia.ui.fragment.FragmentCarTypeListTest.shown;
import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.branonex.baojia.R;
import cn.branonex.baojia.UriRouter;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CarInfoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentSearchCarTypeResultTest {

    /** A search for a car lists the series found under its search box; a series opens its page, and 取消 closes the results. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void foundSeriesAreListedAndOpenTheirPage() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            BaojiaContainerActivity.startSearchCarTypeResult(caller.get(), "丰田");
            Intent opened = shadowOf(caller.get()).getNextStartedActivity();
            try (ActivityController<BaojiaContainerActivity> c = Robolectric.buildActivity(BaojiaContainerActivity.class, opened).setup()) {
                View root = c.get().getWindow().getDecorView();
                waitForAdvancingClock(() -> shown(root, "凯美瑞") != null);
                // the search box takes the bar's width beside 取消, and the found series the page below it
                View box = c.get().findViewById(R.id.etSearch);
                View cancel = shown(root, "取消");
                assertTrue(box.getWidth() > root.getWidth() / 2 && cancel.getTop() < box.getBottom() && box.getTop() < cancel.getBottom());
                assertTrue(c.get().findViewById(R.id.rec_result_list).getHeight() > root.getHeight() / 2);
                tap(root, shown(root, "卡罗拉"));
                Intent page = shadowOf(c.get()).getNextStartedActivity();
                assertEquals(CarInfoMainActivity.class.getName(), page.getComponent().getClassName());
                assertEquals("2370", page.getStringExtra("extra_string_series_id"));
                tap(root, cancel);
                assertTrue(c.get().isFinishing());
            }
        }
    }

    /** A search opened with no keyword closes the results at once. */
    @Test
    public void searchWithoutKeywordCloses() {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            BaojiaContainerActivity.startSearchCarTypeResult(caller.get(), "");
            try (ActivityController<BaojiaContainerActivity> c = Robolectric.buildActivity(BaojiaContainerActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                assertTrue(c.get().isFinishing());
            }
        }
    }
}
