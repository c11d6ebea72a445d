package cn.branonex.violationqueryverycool.ui.tab_main.recent_use;

import static cn.branonex.baojia.ui.fragment.FragmentCarTypeListTest.shown;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.ui.tab_main.recent_use.model.RecentSeeRepository;
import cn.branonex.violationqueryverycool.ui.tab_main.recent_use.model.RecentSeeViewModel;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RecentSeeFragmentTest {

    /** The series tab of the history lists the series seen, a row each, as a series page's request records them. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void seenSeriesAreListed() throws InterruptedException {
        new RecentSeeRepository().saveSerialId("2370");
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            UriRouter.openUri(caller.get(), Uri.parse("autopaiwz://user/history"));
            try (ActivityController<RecentUseActivity> c = Robolectric.buildActivity(RecentUseActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                c.get().getViewPager().setCurrentItem(1);
                View root = c.get().getWindow().getDecorView();
                waitForAdvancingClock(() -> shown(root, "卡罗拉") != null);
                assertNotNull(shown(root, "10.98-15.98万"));
                View row = shown(root, "卡罗拉");
                while (!(row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                assertTrue(row.getHeight() < ((View) row.getParent()).getHeight() / 2);
            }
        }
    }

    /** A tab whose view is made again, as a pager does with a page it let go, leaves nothing of its first view observing the list's result. */
    @Test
    public void aTabMadeAgainLeavesNoFormerObserver() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            UriRouter.openUri(caller.get(), Uri.parse("autopaiwz://user/history"));
            try (ActivityController<RecentUseActivity> c = Robolectric.buildActivity(RecentUseActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                FragmentManager fragments = c.get().getSupportFragmentManager();
                Fragment[] series = new Fragment[1];
                waitFor(() -> (series[0] = fragments.findFragmentByTag("android:switcher:" + c.get().getViewPager().getId() + ":1")) != null
                        && series[0].getView() != null);
                LiveData<?> first = ViewModelProviders.of(c.get()).get(RecentSeeViewModel.class).getSerialResult();
                fragments.beginTransaction().detach(series[0]).commitNow();
                fragments.beginTransaction().attach(series[0]).commitNow();
                assertFalse(first.hasObservers());
            }
        }
    }

    /** Seeing again a series already in a full history of 50 moves it to the front; no other series is dropped. */
    @Test
    public void seeingASeriesAgainKeepsAFullHistory() {
        RecentSeeRepository repository = new RecentSeeRepository();
        for (int i = 1; i <= 50; i++) {
            repository.saveSerialId(String.valueOf(i));
        }
        repository.saveSerialId("25");
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("recentSee", Context.MODE_PRIVATE).getString("serial_id", "");
        List<String> ids = Arrays.asList(saved.replaceAll("[\\[\\]\"]", "").split(","));
        assertEquals(50, ids.size());
        assertEquals("25", ids.get(0));
        assertEquals("1", ids.get(49));
    }
}
