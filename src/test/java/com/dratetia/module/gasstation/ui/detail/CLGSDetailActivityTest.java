package com.dratetia.module.gasstation.ui.detail;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.ui.pic.PicMainListActivityTest;
import cn.branonex.common.account.user.AccountManager;
import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.module.gasstation.R;
import com.dratetia.module.gasstation.model.GasStationOilInfo;
import com.dratetia.module.gasstation.model.GasStationOilPrice;
import com.dratetia.module.gasstation.price.GasStationOilPriceList;
import com.dratetia.module.gasstation.ui.home.CLGSHomeActivity;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CLGSDetailActivityTest {

    /** A station of the list shows its fuel and pump guns; a gun picked passes the identity check and, paid away from the station, opens the pay link. */
    @Test
    public void pickedGunLeadsToThePayLink() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Intent opened;
        try (ActivityController<CLGSHomeActivity> c = Robolectric.buildActivity(CLGSHomeActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.clgs_home_info_container);
            waitFor(() -> {
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 2000);
                return list.getAdapter().getItemCount() >= 2 && list.getChildCount() > 0;
            });
            list.getChildAt(0).performClick();
            opened = shadowOf(c.get()).getNextStartedActivity();
        }
        try (ActivityController<CLGSDetailActivity> controller = Robolectric.buildActivity(CLGSDetailActivity.class, opened).setup()) {
            CLGSDetailActivity activity = controller.get();
            waitFor(() -> activity.findViewById(R.id.gun_type) != null && ((ViewGroup) activity.findViewById(R.id.gun_type)).getChildCount() == 2);
            ViewGroup guns = activity.findViewById(R.id.gun_type);
            assertEquals("加油站详情", activity.<ClToolbar>findViewById(R.id.clbase_navigation_bar).getTitle().toString());
            assertEquals(2, guns.getChildCount());
            assertTrue(guns.getChildAt(0).getHeight() > 0);
            guns.getChildAt(0).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.no_open_know) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.no_open_know).performClick();
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent pay = shadowOf(activity).getNextStartedActivity();
            assertEquals("https://pay.example/gas/pay?order=G20261215001", pay.getStringExtra("news_url"));
        }
    }

    /** Prices that change to add a fuel give it a tab, and a tap on that tab shows the fuel's price. */
    @Test
    public void aPriceChangeAddsAFuelWhoseTabShowsItsPrice() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent opened;
        try (ActivityController<CLGSHomeActivity> c = Robolectric.buildActivity(CLGSHomeActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.clgs_home_info_container);
            waitFor(() -> {
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 2000);
                return list.getAdapter().getItemCount() >= 2 && list.getChildCount() > 0;
            });
            list.getChildAt(0).performClick();
            opened = shadowOf(c.get()).getNextStartedActivity();
        }
        try (ActivityController<CLGSDetailActivity> controller = Robolectric.buildActivity(CLGSDetailActivity.class, opened).setup()) {
            CLGSDetailActivity activity = controller.get();
            TextView price = activity.findViewById(R.id.detail_pay_price);
            waitFor(() -> "7.05/升".equals(price.getText().toString()));
            GasStationOilInfo petrol = new GasStationOilInfo(true, 0.45, null, "92#", 92, 1, "7.50", "7.60", "7.05");
            GasStationOilInfo diesel = new GasStationOilInfo(false, 0.3, null, "0#", 0, 2, "7.20", "7.30", "6.90");
            EventBus.getDefault().post(new GasStationOilPriceList(Arrays.asList(
                    new GasStationOilPrice(new ArrayList<>(Arrays.asList(petrol)), 1, "汽油"),
                    new GasStationOilPrice(new ArrayList<>(Arrays.asList(diesel)), 2, "柴油"))));
            TabLayout tabs = activity.findViewById(R.id.detail_tab_layout);
            waitFor(() -> tabs.getTabCount() == 2 && tabs.getTabAt(1).view.getWidth() > 0);
            PicMainListActivityTest.tap(activity.getWindow().getDecorView(), tabs.getTabAt(1).view);
            waitFor(() -> "6.90/升".equals(price.getText().toString()));
            assertEquals("6.90/升", price.getText().toString());
        }
    }
}
