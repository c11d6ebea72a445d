package com.dratetia.module.inspection.ui.online;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dratetia.architecture.state.Result;
import com.dratetia.module.inspection.viewmodel.OnlineDetailViewModel;

import com.dratetia.module.inspection.R;
import com.dratetia.module.inspection.cache.CliCacheStore;
import com.dratetia.module.inspection.cache.DeepLinkHandler;
import com.dratetia.libraries.clui.PrivacyTextHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CLIOrderOnlineDetailActivityTest {

    /** The online-inspection order link shows the order waiting for its papers: its state, its steps and the form to submit them, with the pickup city and address rows of a car to be picked up, each field by its word across its row. */
    @Test
    public void orderLinkShowsTheOrderToSubmit() throws InterruptedException {
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            assertTrue(DeepLinkHandler.instance.handleUri(caller.get(), Uri.parse("carservice://carservice/order/inspection?orderid=OL20261215001&orderType=48"), null));
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLIOrderOnlineDetailActivity> controller = Robolectric.buildActivity(CLIOrderOnlineDetailActivity.class, next).setup()) {
            CLIOrderOnlineDetailActivity activity = controller.get();
            View submit = activity.findViewById(R.id.cli_submit_order);
            TextView state = activity.findViewById(R.id.cli_state_title);
            waitFor(() -> "待提交资料".contentEquals(state.getText()) && submit.isShown() && submit.getHeight() > 0);
            assertTrue(submit.getHeight() > 0);
            assertEquals("待提交资料", state.getText().toString());
            assertTrue(activity.findViewById(R.id.cli_progress_view).getHeight() > 0);
            assertTrue(activity.findViewById(R.id.cli_reservation_view).getHeight() > 0);
            assertEquals(View.GONE, activity.findViewById(R.id.cli_order_info_view).getVisibility());
            TextView city = activity.findViewById(R.id.cli_rv_city_content);
            View address = activity.findViewById(R.id.cli_rv_address_content);
            assertTrue(city.isShown() && city.getWidth() > 0 && city.getHeight() > 0 && address.isShown() && address.getHeight() > 0);
            assertEquals("请选择城市", city.getHint().toString());
            assertEquals("请输入地址方便师傅上门取车", ((TextView) address).getHint().toString());
            assertTrue(city.getTop() >= activity.findViewById(R.id.cli_rv_time_content).getBottom() && address.getTop() >= city.getBottom());
            // Each booking field stands by its word and takes the rest of its row (the fields were as wide as their hints).
            View root = activity.getWindow().getDecorView();
            for (String word : new String[] {"联系人", "联系电话", "预约时间", "取车城市", "取车地址", "检测站"}) {
                assertTrue(word, cn.branonex.violationqueryverycool.Waits.shown(root, word));
            }
            assertTrue(activity.findViewById(R.id.cli_rv_user_content).getWidth() > root.getWidth() / 2 && address.getWidth() > root.getWidth() / 2);
            assertTrue(cn.branonex.violationqueryverycool.Waits.shown(root, "请确认预约信息与证件资料无误后提交"));
        }
    }

    /** A booking draft kept with another phone is refilled first; the order's own phone then shows masked in its field, and is what the field gives back (the draft's mask watcher blanked it). */
    @Test
    public void orderPhoneReplacesTheDraftPhone() throws InterruptedException {
        CliCacheStore.instance.saveCache(RuntimeEnvironment.getApplication(), "李四", "13900000000", 0, null, null);
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            DeepLinkHandler.instance.handleUri(caller.get(), Uri.parse("carservice://carservice/order/inspection?orderid=OL20261215001&orderType=48"), null);
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLIOrderOnlineDetailActivity> controller = Robolectric.buildActivity(CLIOrderOnlineDetailActivity.class, next).setup()) {
            CLIOrderOnlineDetailActivity activity = controller.get();
            TextView state = activity.findViewById(R.id.cli_state_title);
            waitFor(() -> "待提交资料".contentEquals(state.getText()));
            EditText phone = activity.findViewById(R.id.cli_rv_phone_content);
            assertEquals("138****0000", phone.getText().toString());
            assertEquals("13800000000", PrivacyTextHelper.INSTANCE.getUnmaskedText(phone));
        }
    }

    /** An order link without its order number opens the page only to close it (it went on to load the order and stopped on the unset number). */
    @Test
    public void orderLinkWithoutItsNumberClosesThePage() {
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            assertTrue(DeepLinkHandler.instance.handleUri(caller.get(), Uri.parse("carservice://carservice/order/inspection?orderType=48"), null));
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLIOrderOnlineDetailActivity> controller = Robolectric.buildActivity(CLIOrderOnlineDetailActivity.class, next).setup()) {
            assertTrue(controller.get().isFinishing());
        }
    }

    /** A phone typed into the booking and left by back is kept in the draft (the draft took the phone only from a submit). */
    @Test
    public void typedPhoneIsKeptInTheDraft() throws InterruptedException {
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            DeepLinkHandler.instance.handleUri(caller.get(), Uri.parse("carservice://carservice/order/inspection?orderid=OL20261215001&orderType=48"), null);
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLIOrderOnlineDetailActivity> controller = Robolectric.buildActivity(CLIOrderOnlineDetailActivity.class, next).setup()) {
            CLIOrderOnlineDetailActivity activity = controller.get();
            waitFor(() -> "待提交资料".contentEquals(((TextView) activity.findViewById(R.id.cli_state_title)).getText()));
            ((EditText) activity.findViewById(R.id.cli_rv_phone_content)).setText("13700000000");
            activity.onBackPressed();
            assertEquals("13700000000", CliCacheStore.instance.loadCache(activity).getPhone());
        }
    }

    /** An order whose licence photos are already uploaded, its owner driving the car in (no pickup city or address rows), takes the contact, the date (its row asks for it) and the picked insurance policy photo: the photo is uploaded and the order submitted (Order/onlineSubmit), then loaded again. */
    @Test
    public void orderIsSubmittedWithItsPolicyPhoto() throws Exception {
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            DeepLinkHandler.instance.handleUri(caller.get(), Uri.parse("carservice://carservice/order/inspection?orderid=OL20261215002&orderType=48"), null);
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLIOrderOnlineDetailActivity> controller = Robolectric.buildActivity(CLIOrderOnlineDetailActivity.class, next).setup()) {
            CLIOrderOnlineDetailActivity activity = controller.get();
            View submit = activity.findViewById(R.id.cli_submit_order);
            View policy = activity.findViewById(R.id.cli_lv_license_policy);
            // the order's answer is in once its state is shown (the booking's rows take taps from then on)
            waitFor(() -> "待提交资料".contentEquals(((TextView) activity.findViewById(R.id.cli_state_title)).getText())
                    && submit.isShown() && policy.getHeight() > 0);
            assertTrue(policy.isShown() && policy.getHeight() > 0);
            assertFalse(activity.findViewById(R.id.cli_rv_city_content).isShown() || activity.findViewById(R.id.cli_rv_address_content).isShown());
            ShadowDialog.reset();

            EditText user = activity.findViewById(R.id.cli_rv_user_content);
            assertTrue(user.isShown() && user.getWidth() > 0 && "请输入联系人姓名".contentEquals(user.getHint()));
            user.setText("张三");
            TextView date = activity.findViewById(R.id.cli_rv_time_content);
            assertTrue(date.isShown() && date.getHeight() > 0);
            assertEquals("请选择预约时间", date.getHint().toString());
            date.performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            policy.performClick();
            ShadowDialog.getLatestDialog().dismiss();
            File photo = File.createTempFile("policy", ".jpg");
            photo.deleteOnExit();
            Files.write(photo.toPath(), new byte[] {1, 2, 3});
            activity.onPhotoCompleted(Collections.singletonList(photo.getPath()));
            submit.performClick();
            Result[] result = new Result[1];
            new ViewModelProvider(activity).get(OnlineDetailViewModel.class).getOrderResult().observeForever(r -> result[0] = r);
            waitFor(() -> result[0] != null);
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            assertEquals(Result.Idle.INSTANCE, result[0]);
        }
    }

    /** A submitted order waiting for its pickup shows its order information, each figure by its word (they stood bare). */
    @Test
    public void submittedOrderNamesItsFigures() throws InterruptedException {
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            assertTrue(DeepLinkHandler.instance.handleUri(caller.get(), Uri.parse("carservice://carservice/order/inspection?orderid=OL20261215003&orderType=48"), null));
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLIOrderOnlineDetailActivity> controller = Robolectric.buildActivity(CLIOrderOnlineDetailActivity.class, next).setup()) {
            CLIOrderOnlineDetailActivity activity = controller.get();
            View info = activity.findViewById(R.id.cli_order_info_view);
            TextView paid = activity.findViewById(R.id.cli_oiv_real_content);
            waitFor(() -> info.isShown() && info.getHeight() > 0 && paid.length() > 0);
            android.widget.ScrollView page = activity.findViewById(R.id.cli_scroll_base);
            page.scrollTo(0, info.getBottom() - page.getHeight());
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (String word : new String[] {"订单号", "下单时间", "支付时间", "支付方式", "订单金额", "优惠", "实付金额"}) {
                assertTrue(word, cn.branonex.violationqueryverycool.Waits.shown(info, word));
            }
            assertEquals("¥278", paid.getText().toString());
        }
    }
}
