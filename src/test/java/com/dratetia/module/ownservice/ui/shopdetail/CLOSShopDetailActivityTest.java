package com.dratetia.module.ownservice.ui.shopdetail;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.ownservice.R;
import com.dratetia.module.ownservice.ui.home.CLOSOwnerServiceLocationViewModel;
import com.dratetia.module.ownservice.ui.shoplist.CLOSOwnerServiceShopListActivity;
import com.dratetia.support.location.LocalCityHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CLOSShopDetailActivityTest {

    /** The location prefs outlive the test's application: the picked city is dropped. */
    @After
    public void forgetCity() {
        LocalCityHelper.getPrefs(null).edit().clear().commit();
    }

    /** A shop of the list opens its detail: its name, its service categories as tabs and the first category's services laid out as rows, one picked for the buy bar by a finger's tap. */
    @Test
    public void shopOfTheListShowsItsServices() throws InterruptedException {
        Intent detail;
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            CLOSOwnerServiceShopListActivity.Companion.start(caller, null, null, true, "test");
            try (ActivityController<CLOSOwnerServiceShopListActivity> controller = Robolectric
                    .buildActivity(CLOSOwnerServiceShopListActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
                CLOSOwnerServiceShopListActivity activity = controller.get();
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.clos_shop_list_container);
                new ViewModelProvider(fragment).get(CLOSOwnerServiceLocationViewModel.class).saveLocation("021", "上海市", "310100");
                RecyclerView shops = activity.findViewById(R.id.clos_shop_list_shops_container);
                waitFor(() -> {
                    shops.measure(0, 0);
                    shops.layout(0, 0, 1080, 1920);
                    return shops.findViewById(R.id.clos_shop_list_name) != null;
                });
                shops.findContainingItemView(shops.findViewById(R.id.clos_shop_list_name)).performClick();
                detail = shadowOf(activity).getNextStartedActivity();
            }
        }
        try (ActivityController<CLOSShopDetailActivity> controller = Robolectric.buildActivity(CLOSShopDetailActivity.class, detail).setup()) {
            CLOSShopDetailActivity activity = controller.get();
            ViewGroup services = activity.findViewById(R.id.clos_shop_detail_services_container);
            waitFor(() -> services.getChildCount() == 2 && services.getChildAt(1).getHeight() > 0);
            assertEquals("人民路洗车店", ((TextView) activity.findViewById(R.id.clos_shop_detail_name)).getText().toString());
            TabLayout categories = activity.findViewById(R.id.clos_shop_detail_services_category);
            assertEquals(2, categories.getTabCount());
            assertEquals("洗车", categories.getTabAt(0).getText().toString());
            assertTrue(services.getChildAt(0).getHeight() > 0);
            assertEquals("标准洗车", ((TextView) services.getChildAt(0).findViewById(R.id.clos_shop_detail_service_item_service_name)).getText().toString());

            // A finger's tap on 精致洗车 picks it for the buy bar (the loaded page's alert stood over the whole page and took the tap).
            android.view.View root = activity.getWindow().getDecorView();
            android.widget.ScrollView page = activity.findViewById(R.id.clos_shop_detail_layout);
            page.scrollTo(0, page.getChildAt(0).getHeight());
            shadowOf(android.os.Looper.getMainLooper()).idle();
            cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap(root, services.getChildAt(1).findViewById(R.id.clos_shop_detail_service_item_service_name));
            assertEquals("精致洗车", ((TextView) activity.findViewById(R.id.clos_shop_detail_pay_service_name)).getText().toString());
        }
    }
}
