package com.dratetia.module.maintain.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.module.addressbook.ui.CLABAddressBookListActivity;
import com.dratetia.module.maintain.R;
import com.dratetia.module.maintain.ui.oil.CLOSMotorOilListActivity;
import com.dratetia.module.ownservice.ui.order.CLOSCreateOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CLOSMaintenanceHomeActivityTest {

    /** The user's car gets its matched oil and the shop's service; paying orders both at their total. */
    @Test
    public void matchedOilAndServiceAreOrderedAtTheirTotal() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CLOSMaintenanceHomeActivity.class);
        try (ActivityController<CLOSMaintenanceHomeActivity> controller = Robolectric.buildActivity(CLOSMaintenanceHomeActivity.class, intent).setup()) {
            CLOSMaintenanceHomeActivity activity = controller.get();
            TextView price = activity.findViewById(R.id.pay_price);
            for (int i = 0; i < 250 && !"¥359".equals(price.getText().toString()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("¥359", price.getText().toString());
            assertEquals("2020款 1.5T 自动", ((TextView) activity.findViewById(R.id.clos_maintenance_home_car)).getText().toString());

            AccountManager.save(activity, "42", "user42", null, null);
            activity.findViewById(R.id.pay_button).performClick();
            Intent order = shadowOf(activity).getNextStartedActivity();
            assertEquals(CLOSCreateOrderActivity.class.getName(), order.getComponent().getClassName());
            assertEquals(359.0, order.getDoubleExtra("payMoney", 0), 0.001);
        }
    }

    /** At a phone's size the oil rows are laid out and an oil's 更换 opens the oil list; the location row opens the address book by its route and shows the picked address. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void locationRowShowsTheAddressPickedInTheAddressBook() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CLOSMaintenanceHomeActivity.class);
        try (ActivityController<CLOSMaintenanceHomeActivity> controller = Robolectric.buildActivity(CLOSMaintenanceHomeActivity.class, intent).setup()) {
            CLOSMaintenanceHomeActivity activity = controller.get();
            RecyclerView oils = activity.findViewById(R.id.clos_maintenance_home_list);
            idleUntilRows(oils);
            assertTrue(oils.getChildAt(0).getHeight() > 0);
            TextView change = oils.getChildAt(0).findViewById(R.id.clos_motor_list_change);
            assertTrue(change.isShown() && change.getHeight() > 0);
            assertEquals("更换", change.getText().toString());
            change.performClick();
            assertEquals(CLOSMotorOilListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            activity.findViewById(R.id.location_group).performClick();
            Intent route = shadowOf(activity).getNextStartedActivity();
            assertEquals(CLABAddressBookListActivity.class.getName(), route.getComponent().getClassName());
            try (ActivityController<CLABAddressBookListActivity> book = Robolectric.buildActivity(CLABAddressBookListActivity.class, route).setup()) {
                RecyclerView addresses = book.get().findViewById(R.id.clab_address_book_list_container);
                idleUntilRows(addresses);
                addresses.getChildAt(0).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            TextView namePhone = activity.findViewById(R.id.name_phone);
            assertEquals(View.VISIBLE, namePhone.getVisibility());
            assertEquals("张三    13800000000", namePhone.getText().toString());
            assertEquals("广东省深圳市南山区科技园一路1号", ((TextView) activity.findViewById(R.id.home_location)).getText().toString());
        }
    }

    private static void idleUntilRows(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 250 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
