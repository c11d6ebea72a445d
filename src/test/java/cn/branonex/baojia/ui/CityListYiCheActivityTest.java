package cn.branonex.baojia.ui;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.branonex.baojia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class CityListYiCheActivityTest {

    /** A province row opens the drawer of its cities; the city tapped there goes back to the caller. */
    @Test
    public void aCityPickedInTheDrawerGoesBack() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityListYiCheActivity.class);
        try (ActivityController<CityListYiCheActivity> c = Robolectric.buildActivity(CityListYiCheActivity.class, intent).setup()) {
            CityListYiCheActivity page = c.get();
            ListView cities = page.findViewById(R.id.city_listview);
            ListView subCities = page.findViewById(R.id.city_sub_list);
            waitFor(() -> cities.getAdapter().getCount() > 2);

            cities.performItemClick(null, 2, 0);
            waitFor(() -> subCities.getAdapter().getCount() > 1);
            subCities.performItemClick(null, 1, 0);

            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            assertEquals("10", shadowOf(page).getResultIntent().getStringExtra("tag_city_id"));
            assertEquals("江苏", shadowOf(page).getResultIntent().getStringExtra("tag_city_name"));
        }
    }
}
