package com.dratetia.module.ownservice.ui.home;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.Waits;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;


import com.dratetia.module.ownservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CLOSOwnerServiceHomeActivityTest {

    /** The home page shows the service icons the server gives for its icon box. */
    @Test
    public void homeShowsTheServerIcons() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CLOSOwnerServiceHomeActivity.class);
        try (ActivityController<CLOSOwnerServiceHomeActivity> controller = Robolectric.buildActivity(CLOSOwnerServiceHomeActivity.class, intent).setup()) {
            CLOSOwnerServiceHomeActivity activity = controller.get();
            View toolBox = activity.findViewById(R.id.clos_home_tool_box);
            for (int i = 0; i < 250 && (toolBox.getVisibility() != View.VISIBLE || toolBox.findViewById(R.id.tools_show_item_name) == null); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(View.VISIBLE, toolBox.getVisibility());
            assertEquals("洗车美容", ((TextView) toolBox.findViewById(R.id.tools_show_item_name)).getText().toString());
        }
    }

    /** At a phone's size, with no city located, the toolbar's city button asks 选择城市, and a tap on it opens the city picker. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cityButtonAsksForACityUntilOneIsLocated() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CLOSOwnerServiceHomeActivity.class);
        try (ActivityController<CLOSOwnerServiceHomeActivity> controller = Robolectric.buildActivity(CLOSOwnerServiceHomeActivity.class, intent).setup()) {
            CLOSOwnerServiceHomeActivity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            TextView city = activity.findViewById(R.id.clos_home_city);
            assertEquals("", city.getText().toString());
            assertEquals("选择城市", city.getHint().toString());
            assertTrue(city.isShown() && city.getWidth() > 0 && city.getHeight() > 0);
            city.performClick();
            assertEquals("com.dratetia.module.city.ui.CLCitySelectActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The courier link with a preset category shows the quick-choice tags at a phone's size, the preset one selected; another tag lists its own shops, each shop's name beside its picture. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void categoryTagsFilterTheShops() throws InterruptedException {
        Intent intent;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            CourierManager.getInstance().startActivity(caller.get(), new CourierRequest.CourierRequestBuilder()
                    .uri(Uri.parse("clcourier://CLOwnerService/home?categoryId=2&subCategoryId=201")).build());
            intent = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLOSOwnerServiceHomeActivity> controller = Robolectric.buildActivity(CLOSOwnerServiceHomeActivity.class, intent).setup()) {
            CLOSOwnerServiceHomeActivity activity = controller.get();
            RecyclerView tags = activity.findViewById(R.id.clos_home_fast_choose);
            waitFor(() -> tags.getChildCount() == 2 && tags.getChildAt(1).isSelected());
            TextView washing = (TextView) tags.getChildAt(0);
            TextView service = (TextView) tags.getChildAt(1);
            assertEquals("标准洗车", washing.getText().toString());
            assertEquals("小保养", service.getText().toString());
            assertTrue(tags.isShown() && washing.getHeight() > 0 && service.getHeight() > 0);

            washing.performClick();
            RecyclerView shops = activity.findViewById(R.id.clos_home_info_container);
            waitFor(() -> {
                View name = shops.findViewById(R.id.clos_shop_list_name);
                return name != null && "中山路洗车店".contentEquals(((TextView) name).getText()) && name.getHeight() > 0;
            });
            TextView name = shops.findViewById(R.id.clos_shop_list_name);
            assertEquals("中山路洗车店", name.getText().toString());
            assertTrue(name.getHeight() > 0);
            // The shop's name stands beside its picture (the row stacked the picture above five lines).
            View image = shops.findViewById(R.id.clos_shop_list_image);
            int[] nameAt = new int[2];
            int[] imageAt = new int[2];
            name.getLocationInWindow(nameAt);
            image.getLocationInWindow(imageAt);
            assertTrue(nameAt[0] >= imageAt[0] + image.getWidth() && nameAt[1] < imageAt[1] + image.getHeight());
            assertTrue(tags.findViewHolderForAdapterPosition(0).itemView.isSelected());
            assertTrue(!tags.findViewHolderForAdapterPosition(1).itemView.isSelected());
        }
    }

    /** First visit with no location permission, at a phone's size: the dialog says it asks for location; a finger on 去开启 leaves it and asks for it, and once granted the sort tab reads 距离优先 and taps pick 评分优先, then 距离优先 with no dialog. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void permissionDialogAsksForLocationThenTheSortWorks() throws InterruptedException {
        Intent intent;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            CourierManager.getInstance().startActivity(caller.get(), new CourierRequest.CourierRequestBuilder()
                    .uri(Uri.parse("clcourier://CLOwnerService/home")).build());
            intent = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLOSOwnerServiceHomeActivity> controller = Robolectric.buildActivity(CLOSOwnerServiceHomeActivity.class, intent).setup()) {
            CLOSOwnerServiceHomeActivity activity = controller.get();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View box = dialog.getWindow().getDecorView();
            assertTrue(Waits.shown(box, "位置：查询所在城市的违章和服务"));
            TextView go = Waits.shownText(box, "去开启");
            assertTrue(go != null && go.getWidth() > 0);
            tap(box, go);
            assertFalse(dialog.isShowing());
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, asked.requestedPermissions);

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            View page = activity.getWindow().getDecorView();
            TextView order = activity.findViewById(R.id.clos_owner_service_condition_order);
            assertEquals("距离优先", order.getText().toString());
            tap(page, order);
            TextView rating = Waits.shownText(page, "评分优先");
            assertTrue(rating != null);
            tap(page, rating);
            assertEquals("评分优先", order.getText().toString());
            // Sorting by distance again needs the granted location, so no dialog comes back.
            tap(page, order);
            tap(page, activity.findViewById(R.id.clos_order_condition_distance));
            assertEquals("距离优先", order.getText().toString());
            assertTrue(ShadowDialog.getLatestDialog() == dialog && !dialog.isShowing());
        }
    }
}
