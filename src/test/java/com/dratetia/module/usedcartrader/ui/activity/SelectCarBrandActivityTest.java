package com.dratetia.module.usedcartrader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.adpter.provider.CarBrandRowViewHolder;
import com.dratetia.module.usedcartrader.model.NormalRange;

import cn.branonex.baojia.model.car.CarTypeBrandModel;
import cn.branonex.baojia.model.car.JsonCarSeriesData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelectCarBrandActivityTest {

    /** Picking the first brand of the server's list (by letter: 奥迪 before 大众), then one of its series, hands both back. */
    @Test
    public void aPickedBrandAndSeriesGoBackToTheCaller() throws InterruptedException {
        try (ActivityController<SelectCarBrandActivity> controller = Robolectric.buildActivity(SelectCarBrandActivity.class).setup()) {
            SelectCarBrandActivity activity = controller.get();
            RecyclerView brands = activity.findViewById(R.id.recycler_view);
            int brand = waitFor(brands, CarTypeBrandModel.class);
            int shown = 0;
            for (int p = 0; p < brands.getAdapter().getItemCount(); p++) {
                shown += ((MultiTypeAdapter) brands.getAdapter()).getItem(p) instanceof CarTypeBrandModel ? 1 : 0;
            }
            // The screen loads the brands twice (the view's own load, then the screen's identify mode): each shows once.
            assertEquals(2, shown);
            ((CarBrandRowViewHolder) brands.findViewHolderForAdapterPosition(brand)).getRow().performClick();

            RecyclerView series = activity.findViewById(R.id.recycler_sub);
            int row = waitFor(series, JsonCarSeriesData.class);
            series.findViewHolderForAdapterPosition(row).itemView.performClick();

            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals("奥迪", ((NormalRange) result.getParcelableExtra("brand")).getText());
            assertEquals("速腾", ((NormalRange) result.getParcelableExtra("series")).getText());
        }
    }

    /** The position of the first shown row holding an item of the type, once the server's answer is in. */
    private static int waitFor(RecyclerView list, Class<?> type) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
            for (int p = 0; p < adapter.getItemCount(); p++) {
                if (type.isInstance(adapter.getItem(p)) && list.findViewHolderForAdapterPosition(p) != null) {
                    return p;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName() + " row shown");
    }
}
