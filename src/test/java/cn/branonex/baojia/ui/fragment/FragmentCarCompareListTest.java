package cn.branonex.baojia.ui.fragment;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.db.CompareCarDao;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.ui.BaojiaContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class FragmentCarCompareListTest {

    /** Two saved cars are listed, ticked, and compared side by side on the compare page. */
    @Test
    public void twoSavedCarsAreCompared() throws InterruptedException {
        CompareCarDao dao = new CompareCarDao(RuntimeEnvironment.getApplication());
        dao.clearCompareCars();
        for (String id : new String[]{"11", "12"}) {
            CarModelItem car = new CarModelItem();
            car.setCar_id(id);
            car.setCar_name("car " + id);
            dao.addCompareCar(car);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BaojiaContainerActivity.startCarCompareList(caller);
        try (ActivityController<BaojiaContainerActivity> c = Robolectric.buildActivity(BaojiaContainerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            BaojiaContainerActivity list = c.get();
            View root = list.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 1600);
            assertEquals(3, ((RecyclerView) list.findViewById(R.id.bj_car_compare_list)).getChildCount());
            list.findViewById(R.id.bj_car_compare_list_start).performClick();

            Intent compare = shadowOf(list).getNextStartedActivity();
            String ids = compare.getStringExtra("extra_string_car_type_id");
            assertTrue(ids, ids.equals("12,11") || ids.equals("11,12"));
            try (ActivityController<BaojiaContainerActivity> p = Robolectric.buildActivity(BaojiaContainerActivity.class, compare).setup()) {
                waitFor(() -> p.get().findViewById(12) != null);
                View second = p.get().findViewById(12);
                assertEquals("卡罗拉 2.0T 豪华版", ((TextView) second.findViewById(R.id.m_ct_carname_textview)).getText().toString());
                assertEquals(View.VISIBLE, p.get().findViewById(11).getVisibility());
            }
        }
    }
}
