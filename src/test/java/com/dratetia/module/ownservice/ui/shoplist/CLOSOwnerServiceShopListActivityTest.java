package com.dratetia.module.ownservice.ui.shoplist;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.module.ownservice.R;
import com.dratetia.module.ownservice.ui.home.CLOSOwnerServiceLocationViewModel;
import com.dratetia.module.ownservice.ui.order.CLOSCreateOrderActivity;
import com.dratetia.support.location.LocalCityHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CLOSOwnerServiceShopListActivityTest {

    /** The location prefs outlive the test's application: the picked city is dropped. */
    @After
    public void forgetCity() {
        LocalCityHelper.getPrefs(null).edit().clear().commit();
    }

    /** A picked city lists its shops; buying a shop's service opens the order page for it, where at a phone's size
     *  the pay channels stand one a row across the page (they were 48 px wide side by side) and a tap picks 支付宝. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cityListsShopsAndBuyOpensOrder() throws InterruptedException {
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            CLOSOwnerServiceShopListActivity.Companion.start(caller, null, null, true, "test");
            try (ActivityController<CLOSOwnerServiceShopListActivity> controller = Robolectric
                    .buildActivity(CLOSOwnerServiceShopListActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
                CLOSOwnerServiceShopListActivity activity = controller.get();
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.clos_shop_list_container);
                new ViewModelProvider(fragment).get(CLOSOwnerServiceLocationViewModel.class).saveLocation("021", "上海市", "310100");

                RecyclerView shops = activity.findViewById(R.id.clos_shop_list_shops_container);
                for (int i = 0; i < 250 && activity.findViewById(R.id.clos_shop_list_service_buy) == null; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                    shops.measure(0, 0);
                    shops.layout(0, 0, 1080, 1920);
                }
                assertEquals("人民路洗车店", ((TextView) activity.findViewById(R.id.clos_shop_list_name)).getText().toString());

                AccountManager.save(activity, "42", "user42", null, null);
                activity.findViewById(R.id.clos_shop_list_service_buy).performClick();
                Intent order = shadowOf(activity).getNextStartedActivity();
                assertEquals(CLOSCreateOrderActivity.class.getName(), order.getComponent().getClassName());
                assertEquals(29.9, order.getDoubleExtra("payMoney", 0), 0.001);
                try (ActivityController<CLOSCreateOrderActivity> page = Robolectric.buildActivity(CLOSCreateOrderActivity.class, order).setup()) {
                    ViewGroup channels = page.get().findViewById(R.id.clcs_payment_channels_container);
                    waitFor(() -> channels.getChildCount() == 2 && channels.getChildAt(1).getHeight() > 0);
                    View alipay = channels.getChildAt(1);
                    assertEquals("支付宝", ((TextView) alipay.findViewById(R.id.clcs_payment_channel_title)).getText().toString());
                    assertEquals(channels.getWidth(), alipay.getWidth());
                    assertTrue(alipay.getTop() >= channels.getChildAt(0).getBottom());
                    assertFalse(page.get().findViewById(R.id.clcs_payment_channels_wallet_subtitle).isShown());
                    alipay.performClick();
                    assertTrue(alipay.findViewById(R.id.clcs_payment_channel_check).isSelected());
                }
            }
        }
    }
}
