package cn.branonex.baojia.ui.fragment.extracarlist;

import static cn.branonex.baojia.ui.fragment.FragmentCarTypeListTest.shown;
import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.baojia.R;
import cn.branonex.baojia.UriRouter;
import cn.branonex.baojia.ui.ContainerActivity;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarRankFragmentTest {

    /**
     * The sales rank lists its series under the rank's conditions, each count named 销量; a tap on 级别 offers its levels,
     * and one picked stands in its place; the 人气榜 tab names its counts 人气.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void rankedSeriesAreListedUnderTheConditions() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            UriRouter.dispatchUri(caller.get(), Uri.parse("chelun://baojia/ranksale"));
            Intent opened = shadowOf(caller.get()).getNextStartedActivity();
            try (ActivityController<MulitTypeCarRankActivity> c = Robolectric.buildActivity(MulitTypeCarRankActivity.class, opened).setup()) {
                View root = c.get().getWindow().getDecorView();
                waitForAdvancingClock(() -> shown(root, "秦PLUS") != null && shown(root, "级别") != null);
                assertNotNull(shown(root, "数据来源：上月全国零售销量"));
                assertNotNull(shown(root, "价格"));
                assertEquals(shownText(root, "销量").getParent(), shownText(root, "41000").getParent());

                tap(root, shown(root, "级别"));
                waitForAdvancingClock(() -> shown(root, "SUV") != null);
                tap(root, shown(root, "SUV"));
                waitForAdvancingClock(() -> shown(root, "级别") == null);
                assertNotNull(shown(root, "SUV"));
                assertNull(shown(root, "MPV"));

                tap(root, shownText(root, " 人气榜 "));
                ViewPager pager = c.get().findViewById(R.id.vp_view);
                // the pager scrolls to the tab's page in draw passes, which Robolectric doesn't make: they are made here
                waitForAdvancingClock(() -> {
                    pager.computeScroll();
                    return shownText(root, "128000") != null;
                });
                assertEquals(shownText(root, "人气").getParent(), shownText(root, "128000").getParent());
            }
        }
    }

    /** A rank link with its type opens that rank alone, its list across the page; a row opens its series. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aTypedRankLinkListsItsSeriesAcrossThePage() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            UriRouter.dispatchUri(caller.get(), Uri.parse("chelun://baojia/ranksale?type=1"));
            Intent opened = shadowOf(caller.get()).getNextStartedActivity();
            try (ActivityController<ContainerActivity> c = Robolectric.buildActivity(ContainerActivity.class, opened).setup()) {
                View root = c.get().getWindow().getDecorView();
                waitForAdvancingClock(() -> shown(root, "秦PLUS") != null);
                assertEquals(root.getWidth(), c.get().findViewById(R.id.mutiRecyclerView).getWidth());

                tap(root, (View) shown(root, "卡罗拉").getParent());
                Intent series = shadowOf(c.get()).getNextStartedActivity();
                assertEquals(CommonBrowserActivity.class.getName(), series.getComponent().getClassName());
                assertEquals("autopaiwz://clchexingku/car/series/2370", series.getStringExtra("news_url"));
            }
        }
    }

    /** A filter chosen while the next page is still coming lists the filtered series alone: the page that comes late is dropped. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aFilterChosenWhileAPageIsComingDropsThatPage() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            UriRouter.dispatchUri(caller.get(), Uri.parse("chelun://baojia/ranksale?type=1"));
            Intent opened = shadowOf(caller.get()).getNextStartedActivity();
            try (ActivityController<ContainerActivity> c = Robolectric.buildActivity(ContainerActivity.class, opened).setup()) {
                View root = c.get().getWindow().getDecorView();
                waitForAdvancingClock(() -> shown(root, "秦PLUS") != null && shown(root, "级别") != null);
                CarRankListFragment list = FragmentManager.findFragment(c.get().findViewById(R.id.mutiRecyclerView));
                list.onLoadMore();
                // the next page's answer is in, waiting on the main thread, when the filter is chosen
                for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                    Thread.sleep(20);
                }
                list.applyFilter(null, "2");
                waitForAdvancingClock(() -> shown(root, "逸动") != null);
                assertNotNull(shown(root, "逸动"));
                assertNull(shown(root, "卡罗拉"));
            }
        }
    }
}
