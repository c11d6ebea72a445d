package com.dratetia.module.usedcartrader.adpter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UsedCarDetailAdapterTest {

    /** A car's detail page shows the server's car and dealer; the header's hotline button dials the car's 400 number. */
    @Test
    public void detailRowsShowTheCarAndTheHeaderDialsTheHotline() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsedCarDetailActivity.class)
                .putExtra("partnerId", "7").putExtra("pCarId", "1001").putExtra("city_name", "北京");
        try (ActivityController<UsedCarDetailActivity> controller = Robolectric.buildActivity(UsedCarDetailActivity.class, intent).setup()) {
            UsedCarDetailActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.rv_used_car_detail);
            for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 6000);

            View header = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("日产 轩逸 2018款 1.6XV CVT智享版", ((TextView) header.findViewById(R.id.car_name)).getText().toString());
            View store = list.findViewHolderForAdapterPosition(2).itemView;
            assertEquals("诚信二手车行", ((TextView) store.findViewById(R.id.merchant_name)).getText().toString());

            header.findViewById(R.id.goTel).performClick();
            Intent dial = shadowOf(activity).getNextStartedActivity();
            assertEquals("tel:4000000000", dial.getDataString());
        }
    }
}
