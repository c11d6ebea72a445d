package cn.branonex.baojia.ui.subsidy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.car.CityModel;
import cn.branonex.baojia.model.car.JsonHotCityData;
import cn.branonex.baojia.ui.subsidy.adapter.CityListAdapter;
import cn.branonex.baojia.utils.prefs.NewEnergyCityPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

    /** The hot cities head the list, the server's cities follow by letter, and a picked city is kept. */
    @Test
    public void citiesAreListedByLetterAndThePickedOneIsKept() throws InterruptedException {
        try (ActivityController<CityListActivity> controller = Robolectric.buildActivity(CityListActivity.class).setup()) {
            CityListActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            CityListAdapter adapter = (CityListAdapter) list.getAdapter();
            for (int i = 0; i < 250 && adapter.getItemCount() < 5; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(adapter.getItem(0) instanceof JsonHotCityData);
            int first = adapter.getItemCount() - 3;
            assertEquals("北京", ((CityModel) adapter.getItem(first)).getCityName());
            assertEquals("上海", ((CityModel) adapter.getItem(first + 2)).getCityName());
            assertEquals(first + 2, adapter.positionForLetter('s'));

            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(first + 1));
            adapter.bindViewHolder(holder, first + 1);
            holder.itemView.performClick();

            assertEquals("020", NewEnergyCityPrefs.Companion.getCityCode(activity));
            assertTrue(activity.isFinishing());
        }
    }
}
