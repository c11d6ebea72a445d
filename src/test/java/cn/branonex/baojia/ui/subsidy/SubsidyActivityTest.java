package cn.branonex.baojia.ui.subsidy;

import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static cn.branonex.baojia.ui.fragment.FragmentCarTypeListTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubsidyActivityTest {

    /** A car type picked through the brand, series and car-type pickers is queried, and its subsidy shows. */
    @Test
    public void aPickedCarTypesSubsidyShows() throws InterruptedException {
        try (ActivityController<SubsidyActivity> query = Robolectric.buildActivity(SubsidyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubsidyActivity.class)).setup()) {
            Activity page = query.get();
            // the policy-notice switch shows the state the server keeps
            CompoundButton notice = page.findViewById(R.id.notice_switch);
            waitForAdvancingClock(notice::isChecked);
            assertTrue(notice.isChecked() && notice.getHeight() > 0);
            page.findViewById(R.id.rlSelectCarType).performClick();
            Intent brandsIntent = shadowOf(page).getNextStartedActivity();
            try (ActivityController<CarBrandAndSeriesSelectActivity> brands = Robolectric.buildActivity(CarBrandAndSeriesSelectActivity.class, brandsIntent).setup()) {
                RecyclerView brandList = brands.get().findViewById(R.id.recycler_view);
                // the hot brands' strip heads the lettered brands
                waitForAdvancingClock(() -> brandList.getAdapter().getItemCount() == 4 && row(brandList, 0) != null && shown(row(brandList, 0), "特斯拉") != null);
                assertTrue(row(brandList, 1).getHeight() > 0);
                ((View) shown(row(brandList, 0), "比亚迪").getParent()).performClick();

                RecyclerView seriesList = brands.get().findViewById(R.id.recycler_sub);
                // the drawer slides in from draw passes, which Robolectric doesn't make: they are made here
                DrawerLayout drawer = brands.get().findViewById(R.id.drawer_layout);
                waitForAdvancingClock(() -> {
                    drawer.computeScroll();
                    return seriesList.isShown() && row(seriesList, 1) != null && row(seriesList, 1).getHeight() > 0;
                });
                assertTrue(seriesList.isShown() && row(seriesList, 1).getHeight() > 0);
                row(seriesList, 1).performClick();
            }
            Intent typesIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("3001", typesIntent.getStringExtra("series_id"));
            try (ActivityController<CarTypeSelectActivity> types = Robolectric.buildActivity(CarTypeSelectActivity.class, typesIntent).setup()) {
                RecyclerView typeList = types.get().findViewById(R.id.recyclerView);
                waitForAdvancingClock(() -> row(typeList, 0) != null && row(typeList, 0).getHeight() > 0);
                assertTrue(row(typeList, 0).getHeight() < typeList.getHeight() / 2);
                assertEquals(2, ((ViewGroup) types.get().findViewById(R.id.car_type_select_cate)).getChildCount());
                row(typeList, 0).performClick();
                assertTrue(types.get().isFinishing());
            }
            assertEquals("秦PLUSDM-i 55KM 尊贵型", ((TextView) page.findViewById(R.id.tvSubsidySeries)).getText().toString());

            page.findViewById(R.id.btnSearch).performClick();
            Intent detailIntent = shadowOf(page).getNextStartedActivity();
            try (ActivityController<? extends Activity> detail = Robolectric.buildActivity(
                    Class.forName(detailIntent.getComponent().getClassName()).asSubclass(Activity.class), detailIntent).setup()) {
                TextView lastPrice = detail.get().findViewById(R.id.tvLastPrice);
                waitForAdvancingClock(() -> lastPrice.getText().length() > 0);
                assertTrue(((TextView) detail.get().findViewById(R.id.tvCarStyleName)).getText().toString().endsWith("2024款 DM-i 55KM 领先型"));
                ViewGroup tags = detail.get().findViewById(R.id.llTag);
                assertEquals(2, tags.getChildCount());
                assertTrue(lastPrice.getHeight() > 0 && tags.getHeight() > 0);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
