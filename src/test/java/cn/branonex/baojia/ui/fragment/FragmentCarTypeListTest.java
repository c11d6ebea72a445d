package cn.branonex.baojia.ui.fragment;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.branonex.baojia.NewCarMainActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.CarInfoMainActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FragmentCarTypeListTest {

    /** A brand of the car-pick list, tapped, opens its series in the drawer; a series tapped opens its page (which stops on its empty toolbar colour, README). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aBrandLeadsToItsSeriesAndASeriesToItsPage() throws InterruptedException {
        try (ActivityController<NewCarMainActivity> controller = Robolectric.buildActivity(NewCarMainActivity.class).setup()) {
            NewCarMainActivity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            ListView brands = activity.findViewById(R.id.car_listView);
            // the four brands in three lettered sections, under the list's header
            waitForAdvancingClock(() -> brands.getAdapter().getCount() >= brands.getHeaderViewsCount() + 7);
            for (int p = brands.getHeaderViewsCount(); shown(brands, "丰田") == null && p < brands.getAdapter().getCount(); p++) {
                brands.setSelection(p);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View brand = shown(brands, "丰田");
            while (brand.getId() != R.id.row) {
                brand = (View) brand.getParent();
            }
            tap(root, brand);

            // the drawer slides in from draw passes, which Robolectric doesn't make: they are made here
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            waitForAdvancingClock(() -> {
                drawer.computeScroll();
                return drawer.isDrawerOpen(GravityCompat.END);
            });
            ListView series = activity.findViewById(R.id.car_sub_list);
            waitForAdvancingClock(() -> shown(series, "凯美瑞") != null);
            assertEquals(2, series.getAdapter().getCount());
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // what the home started on opening
            }
            tap(root, shown(series, "卡罗拉"));
            // a list view clicks its row once the pressed state has been shown
            waitForAdvancingClock(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent seriesPage = shadowOf(activity).getNextStartedActivity();
            assertEquals(CarInfoMainActivity.class.getName(), seriesPage.getComponent().getClassName());
            assertEquals("2370", seriesPage.getStringExtra("extra_string_series_id"));
        }
    }

    /** The shown text view of a page that holds text, laid out with height; null while there is none. */
    public static TextView shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown() && view.getHeight() > 0 ? (TextView) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = shown(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
