package cn.branonex.baojia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import cn.branonex.baojia.R;
import cn.branonex.baojia.UriRouter;
import cn.branonex.baojia.ui.fragment.extracarlist.MulitTypeCarRankActivity;
import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MulitTypeCarRankActivityTest {

    /** The rank link opens the rank pages with their tabs in the toolbar; a tab turns the pager to its page. */
    @Test
    public void rankTabsInTheToolbarTurnThePages() {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            UriRouter.dispatchUri(caller.get(), Uri.parse("chelun://baojia/ranksale"));
            try (ActivityController<MulitTypeCarRankActivity> c = Robolectric.buildActivity(MulitTypeCarRankActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                ClToolbar toolbar = c.get().findViewById(R.id.bj_abs_toolbar);
                TabLayout tabs = c.get().findViewById(R.id.clwelfare_main_tabsview);
                ViewPager pager = c.get().findViewById(R.id.vp_view);
                ViewParent parent = tabs.getParent();
                while (parent != null && parent != toolbar) {
                    parent = parent.getParent();
                }
                assertSame(toolbar, parent);
                assertEquals(3, tabs.getTabCount());

                tabs.getTabAt(2).select();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(2, pager.getCurrentItem());
            }
        }
    }
}
