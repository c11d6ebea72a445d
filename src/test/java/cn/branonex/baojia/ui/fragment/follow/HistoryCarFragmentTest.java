package cn.branonex.baojia.ui.fragment.follow;

import static cn.branonex.baojia.ui.fragment.FragmentCarTypeListTest.shown;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.baojia.UriRouter;
import cn.branonex.baojia.R;
import cn.branonex.baojia.db.CompareCarDao;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.violationqueryverycool.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import q.rorbin.badgeview.QBadgeView;

@RunWith(RobolectricTestRunner.class)
public class HistoryCarFragmentTest {

    /** The browsing history lists the series seen and, on the same screen, recommends others; a row's follow button follows its series. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void seenSeriesAreListedAndFollowed() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            UriRouter.dispatchUri(caller.get(), Uri.parse("chelun://baojia/follow?index=1"));
            Intent opened = shadowOf(caller.get()).getNextStartedActivity();
            try (ActivityController<MulitTypeFollowkActivity> c = Robolectric.buildActivity(MulitTypeFollowkActivity.class, opened).setup()) {
                View root = c.get().getWindow().getDecorView();
                waitForAdvancingClock(() -> shown(root, "秦PLUS") != null && shown(root, "轩逸") != null);
                assertTrue(Waits.shown(root, "猜你喜欢") && Waits.shown(root, "轩逸"));
                View row = shown(root, "卡罗拉");
                while (row.findViewById(R.id.tv_follow) == null) {
                    row = (View) row.getParent();
                }
                row.findViewById(R.id.tv_follow).performClick();
                waitForAdvancingClock(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
                assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /** A car waiting to be compared is counted on the 对比 tab by a badge. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theCompareTabCountsTheCarsToCompare() {
        CarModelItem car = new CarModelItem();
        car.setCar_id("11");
        new CompareCarDao(RuntimeEnvironment.getApplication()).addCompareCar(car);
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            UriRouter.dispatchUri(caller.get(), Uri.parse("chelun://baojia/follow?index=0"));
            Intent opened = shadowOf(caller.get()).getNextStartedActivity();
            try (ActivityController<MulitTypeFollowkActivity> c = Robolectric.buildActivity(MulitTypeFollowkActivity.class, opened).setup()) {
                View tab = shown(c.get().getWindow().getDecorView(), " 对比 ");
                assertTrue(((ViewGroup) tab.getParent()).getChildAt(1) instanceof QBadgeView);
            }
        }
    }
}
