package com.dratetia.module.usedcartrader.adpter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.InfoManager;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UsedCarListAdapterTest {

    /** The used-car home lists today's recommended cars; tapping one opens its detail page. */
    @Test
    public void homeListsRecommendedCarsAndACarOpensItsDetail() throws InterruptedException {
        // Set by the news courier server once the app's own module is registered (app cycle).
        InfoManager.context = RuntimeEnvironment.getApplication();
        try (ActivityController<UsedCarListActivity> controller = Robolectric.buildActivity(UsedCarListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UsedCarListActivity.class)).setup()) {
            UsedCarListActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.used_car_list);
            UsedCarListAdapter adapter = (UsedCarListAdapter) list.getAdapter();
            int carRow = -1;
            for (int i = 0; i < 250 && carRow < 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                for (int row = 0; row < adapter.getItemCount(); row++) {
                    if (adapter.getItem(row) instanceof UsedCarSource) carRow = row;
                }
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);

            View car = list.findViewHolderForAdapterPosition(carRow).itemView;
            assertEquals("日产 轩逸 2018款 1.6XV CVT智享版", ((TextView) car.findViewById(R.id.car_name)).getText().toString());
            car.performClick();
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertNotNull(detail);
            assertEquals(UsedCarDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("1001", detail.getStringExtra("pCarId"));
        }
    }
}
