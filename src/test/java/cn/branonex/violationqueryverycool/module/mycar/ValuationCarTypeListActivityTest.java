package cn.branonex.violationqueryverycool.module.mycar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ValuationCarTypeListActivityTest {

    /** The brands come grouped by initial; a brand opens its series, and the picked series goes back. */
    @Test
    public void pickedSeriesGoesBack() throws InterruptedException {
        Intent intent = new Intent().putExtra("tag_join_type", 2);
        try (ActivityController<ValuationCarTypeListActivity> controller =
                Robolectric.buildActivity(ValuationCarTypeListActivity.class, intent).setup()) {
            ValuationCarTypeListActivity activity = controller.get();
            ListView brands = activity.findViewById(R.id.listview);
            for (int i = 0; i < 250 && brands.getAdapter().getCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, brands.getAdapter().getCount());

            // Search keeps the brands whose name holds the text, in one section; clearing the text
            // brings all the brands back.
            EditText search = activity.findViewById(R.id.search_et);
            search.setText("宝");
            assertEquals(1, brands.getAdapter().getCount());
            search.setText("");
            assertEquals(2, brands.getAdapter().getCount());
            search.setText("宝");

            brands.performItemClick(null, 0, 0);
            ListView series = activity.findViewById(R.id.sub_listview);
            assertEquals(2, series.getAdapter().getCount());
            series.performItemClick(null, 1, 1);

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals("宝马5系", result.getStringExtra("seriesName"));
            assertEquals("22", result.getStringExtra("seriesId"));
        }
    }
}
