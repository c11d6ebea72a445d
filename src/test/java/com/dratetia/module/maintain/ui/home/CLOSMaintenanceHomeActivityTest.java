package com.dratetia.module.maintain.ui.home;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.dratetia.module.maintain.event.OilSelectEvent;
import com.dratetia.module.maintain.model.CLOSMotorOilModel;
import com.dratetia.module.maintain.ui.home.adpter.HomeOilListAdapter;
import com.dratetia.module.maintain.ui.oil.CLOSMotorOilListActivity;
import com.dratetia.module.ownservice.ui.order.CLOSCreateOrderActivity;
import com.dratetia.module.ownservice.ui.shoplist.CLOSOwnerServiceShopListForSelectedActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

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

    /** At a phone's size the oil row shows its name beside its picture, its prices under it and 更换 at its end, without the edit controls, and 更换 opens the oil list; the location row opens the address book by its route and shows the picked address; the service row and the pay bar stand on a line each, and a finger's tap on 立即支付 orders. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void locationRowShowsTheAddressPickedInTheAddressBook() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CLOSMaintenanceHomeActivity.class);
        try (ActivityController<CLOSMaintenanceHomeActivity> controller = Robolectric.buildActivity(CLOSMaintenanceHomeActivity.class, intent).setup()) {
            CLOSMaintenanceHomeActivity activity = controller.get();
            RecyclerView oils = activity.findViewById(R.id.clos_maintenance_home_list);
            idleUntilRows(oils);
            View row = oils.getChildAt(0);
            assertTrue(row.getHeight() > 0);
            View image = row.findViewById(R.id.clos_motor_oil_list_image);
            TextView name = row.findViewById(R.id.clos_motor_oil_list_name);
            TextView price = row.findViewById(R.id.clos_motor_oil_list_selling_price);
            TextView marked = row.findViewById(R.id.clos_motor_oil_list_marked_price);
            TextView change = row.findViewById(R.id.clos_motor_list_change);
            assertTrue(shownWithSize(name) && shownWithSize(price) && shownWithSize(marked) && shownWithSize(change));
            assertEquals("全合成机油 5W-30 4L", name.getText().toString());
            assertEquals("¥299.00", price.getText().toString());
            assertTrue(name.getLeft() >= image.getRight() && price.getTop() >= name.getBottom() && marked.getLeft() >= price.getRight());
            assertTrue(change.getLeft() >= name.getRight());
            assertFalse(row.findViewById(R.id.clos_motor_list_add).isShown() || row.findViewById(R.id.clos_motor_list_delete).isShown());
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

            // The shop's service row holds its name beside its price; the pay bar names what it charges (保养服务) beside the
            // total, with 立即支付 on the same line (a blank line, the total, the old total and the button stood stacked).
            View service = oils.getChildAt(1);
            int[] nameAt = new int[2];
            int[] priceAt = new int[2];
            service.findViewById(R.id.service_item_name).getLocationInWindow(nameAt);
            service.findViewById(R.id.service_item_price).getLocationInWindow(priceAt);
            assertTrue(priceAt[0] > nameAt[0] && priceAt[1] < nameAt[1] + service.findViewById(R.id.service_item_name).getHeight());
            View root = activity.getWindow().getDecorView();
            assertTrue(cn.branonex.violationqueryverycool.Waits.shown(root, "保养服务") && cn.branonex.violationqueryverycool.Waits.shown(root, "¥359"));
            View pay = activity.findViewById(R.id.pay_button);
            int[] totalAt = new int[2];
            int[] payAt = new int[2];
            activity.findViewById(R.id.pay_price).getLocationInWindow(totalAt);
            pay.getLocationInWindow(payAt);
            assertTrue(payAt[1] < totalAt[1] + activity.findViewById(R.id.pay_price).getHeight() && totalAt[1] < payAt[1] + pay.getHeight());
            cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap(root, pay);
            assertEquals(CLOSCreateOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** In edit mode (entered through the adapter: no control of the page enters it) an oil row shows minus, plus and 删除 in place of its count and 更换: plus and minus change its amount and the total, 删除 of the only oil is refused. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void editModeStepsTheOilAmount() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CLOSMaintenanceHomeActivity.class);
        try (ActivityController<CLOSMaintenanceHomeActivity> controller = Robolectric.buildActivity(CLOSMaintenanceHomeActivity.class, intent).setup()) {
            CLOSMaintenanceHomeActivity activity = controller.get();
            RecyclerView oils = activity.findViewById(R.id.clos_maintenance_home_list);
            TextView total = activity.findViewById(R.id.pay_price);
            waitFor(() -> "¥359".contentEquals(total.getText()) && oils.getChildCount() > 0);
            ((HomeOilListAdapter) oils.getAdapter()).enterEditMode();
            waitFor(() -> oils.getChildCount() > 0 && shownWithSize(oils.getChildAt(0).findViewById(R.id.clos_motor_list_delete)));
            View row = oils.getChildAt(0);
            TextView cut = row.findViewById(R.id.clos_motor_list_cut);
            TextView add = row.findViewById(R.id.clos_motor_list_add);
            TextView delete = row.findViewById(R.id.clos_motor_list_delete);
            TextView num = row.findViewById(R.id.clos_motor_list_num);
            assertTrue(shownWithSize(cut) && shownWithSize(add) && shownWithSize(delete) && shownWithSize(num));
            assertTrue(cut.getRight() <= num.getLeft() && num.getRight() <= add.getLeft());
            assertFalse(row.findViewById(R.id.clos_motor_list_change).isShown() || row.findViewById(R.id.clos_motor_oil_item_count).isShown());

            add.performClick();
            assertEquals("2", num.getText().toString());
            assertEquals("¥658", total.getText().toString());
            cut.performClick();
            assertEquals("1", num.getText().toString());
            assertEquals("¥359", total.getText().toString());
            delete.performClick();
            assertEquals("不能删除哦\n就只有这么一个机油啦", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    /** An oil picked in the oil list (更换) at a price with cents, 59.9, adds to the service's 60 as a plain ¥119.9. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void oilPickedAtAPriceWithCentsGivesAPlainTotal() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CLOSMaintenanceHomeActivity.class);
        try (ActivityController<CLOSMaintenanceHomeActivity> controller = Robolectric.buildActivity(CLOSMaintenanceHomeActivity.class, intent).setup()) {
            CLOSMaintenanceHomeActivity activity = controller.get();
            RecyclerView oils = activity.findViewById(R.id.clos_maintenance_home_list);
            TextView total = activity.findViewById(R.id.pay_price);
            waitFor(() -> "¥359".contentEquals(total.getText()) && oils.getChildCount() > 0);
            oils.getChildAt(0).findViewById(R.id.clos_motor_list_change).performClick();
            EventBus.getDefault().post(new OilSelectEvent(new CLOSMotorOilModel("302", "", "半合成机油 10W-40 4L", "美孚", "速霸",
                    "半合成", "SM", "4", "10W-40", "国产", "79.9", "59.9", 1, "", "", false)));
            assertEquals("¥119.9", total.getText().toString());
        }
    }

    /** The shop row opens the shop picker, whose condition bar keeps its city and order tabs (only the service and state tabs are hidden), each with its word at a phone's size; the city tab opens its choices; a city's shops carry 电话, 详情 and 选择, and a finger's tap on 选择 hands the shop back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void shopPickerShowsItsCityAndOrderTabs() throws InterruptedException {
        Intent picker;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CLOSMaintenanceHomeActivity.class);
        try (ActivityController<CLOSMaintenanceHomeActivity> controller = Robolectric.buildActivity(CLOSMaintenanceHomeActivity.class, intent).setup()) {
            CLOSMaintenanceHomeActivity activity = controller.get();
            View store = activity.findViewById(R.id.store_base_view);
            assertTrue(shownWithSize(store));
            store.performClick();
            picker = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(CLOSOwnerServiceShopListForSelectedActivity.class.getName(), picker.getComponent().getClassName());
        try (ActivityController<CLOSOwnerServiceShopListForSelectedActivity> controller = Robolectric.buildActivity(CLOSOwnerServiceShopListForSelectedActivity.class, picker).setup()) {
            CLOSOwnerServiceShopListForSelectedActivity activity = controller.get();
            TextView city = activity.findViewById(R.id.clos_owner_service_condition_city);
            TextView order = activity.findViewById(R.id.clos_owner_service_condition_order);
            assertTrue(shownWithSize(city) && shownWithSize(order));
            assertEquals("选择城市", city.getHint().toString());
            assertEquals("评分优先", order.getText().toString());
            assertFalse(activity.findViewById(R.id.clos_owner_service_condition_all_service).isShown());
            assertFalse(activity.findViewById(R.id.clos_owner_service_condition_shop_state).isShown());

            city.performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.clos_shop_list_condition_details).getVisibility());
            city.performClick();

            // With a city, a shop's row carries its 电话, 详情 and 选择 (no code gives them a word: they were blank), and a
            // finger's tap on 选择 hands the shop back.
            new androidx.lifecycle.ViewModelProvider(activity).get(com.dratetia.module.ownservice.ui.home.CLOSOwnerServiceLocationViewModel.class)
                    .saveLocation("021", "上海市", "310100");
            RecyclerView shops = activity.findViewById(R.id.clos_shop_list_shops_container);
            cn.branonex.violationqueryverycool.Waits.waitUntilTrue(() -> shops.findViewById(R.id.clos_shop_list_selected) != null
                    && shops.findViewById(R.id.clos_shop_list_selected).getHeight() > 0);
            TextView select = shops.findViewById(R.id.clos_shop_list_selected);
            assertEquals("选择", select.getText().toString());
            assertEquals("详情", ((TextView) shops.findViewById(R.id.clos_shop_list_detail)).getText().toString());
            cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap(activity.getWindow().getDecorView(), select);
            assertTrue(activity.isFinishing());
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
    }

    private static boolean shownWithSize(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    private static void idleUntilRows(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 250 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
