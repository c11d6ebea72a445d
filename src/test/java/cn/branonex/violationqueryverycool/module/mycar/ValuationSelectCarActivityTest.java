package cn.branonex.violationqueryverycool.module.mycar;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ValuationSelectCarActivityTest {

    /** The valuation's style picker (route acselectCarModel) lists the series' styles; a picked style goes out and the page closes. */
    @Test
    public void pickedStyleGoesOut() throws InterruptedException {
        Intent[] picked = new Intent[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picked[0] = intent;
            }
        };
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            LocalBroadcastManager.getInstance(caller.get()).registerReceiver(receiver, new IntentFilter("cartype_selected_valuation"));
            Bundle bundle = new Bundle();
            bundle.putString("car_series_id", "22");
            bundle.putString("car_series_name", "宝马5系");
            CourierRequest request = new CourierRequest.CourierRequestBuilder().target("acselectCarModel").params(bundle).build();
            CourierManager.getInstance().startActivityForResult(caller.get(), request, 18);
            try (ActivityController<ValuationSelectCarActivity> c = Robolectric.buildActivity(ValuationSelectCarActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                RecyclerView list = c.get().findViewById(R.id.recyclerview);
                waitFor(() -> list.getAdapter().getItemCount() == 3);
                shadowOf(Looper.getMainLooper()).idle();
                View row = list.getChildAt(1);
                assertEquals("宝马5系 2020款 530Li 领先型 M运动套装", ((TextView) row.findViewById(R.id.m_mycar_selectcar_name)).getText().toString());
                assertTrue(row.getHeight() > 0);
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("2202", picked[0].getStringExtra("car_type_id"));
                assertTrue(c.get().isFinishing());
            }
            LocalBroadcastManager.getInstance(caller.get()).unregisterReceiver(receiver);
        }
    }
}
