package cn.branonex.baojia.ui;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class FindCarActivityTest {

    /** Picking a level asks for the count with that level; the result button lists the series found. */
    @Test
    public void aPickedLevelIsSearchedAndTheSeriesAreListed() throws Exception {
        try (ActivityController<FindCarActivity> controller = Robolectric.buildActivity(FindCarActivity.class).setup()) {
            FindCarActivity activity = controller.get();
            RecyclerView conditions = activity.findViewById(R.id.bj_find_car_condition_rv);
            TextView button = activity.findViewById(R.id.bj_find_car_result_btn);
            waitFor(() -> button.getText().toString().contains("2"));

            RecyclerView.ViewHolder levelRow = conditions.getAdapter().createViewHolder(conditions, conditions.getAdapter().getItemViewType(1));
            conditions.getAdapter().bindViewHolder(levelRow, 1);
            RecyclerView levels = levelRow.itemView.findViewById(R.id.bj_find_car_content_rv);
            RecyclerView.ViewHolder suv = levels.getAdapter().createViewHolder(levels, 0);
            levels.getAdapter().bindViewHolder(suv, 6);
            suv.itemView.findViewById(R.id.bj_find_car_grid_class_item).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            button.performClick();
            ListView results = activity.findViewById(R.id.bj_find_car_result_lv);
            waitFor(() -> results.getVisibility() == View.VISIBLE);
            assertEquals(2, results.getAdapter().getCount());
        }
    }
}
