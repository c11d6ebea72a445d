package cn.branonex.baojia.ui;

import static cn.branonex.baojia.ui.fragment.FragmentCarTypeListTest.shown;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.branonex.baojia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SelectCarBrandActivityTest {

    /** The brand picker: a brand gives its series, a series its car types to pick from. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aBrandLeadsToItsSeriesAndASeriesToItsCarTypes() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            SelectCarBrandActivity.start(caller.get());
            Intent carTypes;
            try (ActivityController<SelectCarBrandActivity> c = Robolectric.buildActivity(SelectCarBrandActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                SelectCarBrandActivity activity = c.get();
                ListView brands = activity.findViewById(R.id.car_listView);
                waitForAdvancingClock(() -> brands.getAdapter() != null && brands.getAdapter().getCount() >= brands.getHeaderViewsCount() + 7);
                // the hot brands' grid heads the list, above the lettered rows, five a row
                View hot = activity.findViewById(R.id.gridview);
                waitForAdvancingClock(() -> shown(hot, "丰田") != null);
                assertNotNull(shown(hot, "日产"));
                assertNotNull(shown(hot, "奥迪"));
                for (int p = brands.getHeaderViewsCount(); row(brands, "丰田") == null && p < brands.getAdapter().getCount(); p++) {
                    brands.setSelection(p);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                row(brands, "丰田").performClick();

                // the drawer slides in from draw passes, which Robolectric doesn't make: they are made here
                DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
                waitForAdvancingClock(() -> {
                    drawer.computeScroll();
                    return drawer.isDrawerOpen(GravityCompat.END);
                });
                ListView series = activity.findViewById(R.id.car_sub_list);
                waitForAdvancingClock(() -> shown(series, "凯美瑞") != null);
                View first = shown(series, "卡罗拉");
                while (first.getParent() != series) {
                    first = (View) first.getParent();
                }
                series.performItemClick(first, series.getPositionForView(first), 0);
                carTypes = shadowOf(activity).getNextStartedActivity();
                assertEquals(SelectCarTypeActivity.class.getName(), carTypes.getComponent().getClassName());
            }

            try (ActivityController<SelectCarTypeActivity> c = Robolectric.buildActivity(SelectCarTypeActivity.class, carTypes).setup()) {
                View root = c.get().getWindow().getDecorView();
                // the newest year's car types first
                waitForAdvancingClock(() -> shown(root, "2024款 双擎 1.8L 先锋版") != null);
                assertNotNull(shown(root, "1档E-CVT无级/72kW "));
            }
        }
    }

    /** The lettered row of the brand named, shown on screen, or null. */
    private static View row(ListView brands, String name) {
        for (int i = 0; i < brands.getChildCount(); i++) {
            View row = brands.getChildAt(i).findViewById(R.id.row);
            if (row != null && shown(row, name) != null) {
                return row;
            }
        }
        return null;
    }
}
