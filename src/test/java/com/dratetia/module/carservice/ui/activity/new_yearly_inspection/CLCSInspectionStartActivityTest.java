package com.dratetia.module.carservice.ui.activity.new_yearly_inspection;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.yearly_inspection_remote_take_car.CarServiceTakeCarRemoteInspectionActivity;
import com.dratetia.module.carservice.widget.CarServiceDoubleNumberPicker;
import com.dratetia.module.carservice.util.DeepLinkRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CLCSInspectionStartActivityTest {

    /** The inspection link of a car of the user's shows the car's days left and its on-line inspection; its 客服 opens the
     *  service dialog, whose 电话客服 and 在线客服 carry their words (在线客服 opens the service's chat page); "我已办理", confirmed, records the inspection as done; "立即办理" opens the take-car order, each field by its word (the address field across its row), with the city's service charge, the best usable coupon and the server's pickup times (a tapped time shows the return note); its 立即支付 asks first for the licence's photo, whose two slots show their pictures and open the photo choice, and its 《用户协议》 opens the agreement; the card's 客服 and 我已办理 carry their words. */
    @Test
    public void inspectionLinkShowsTheCarAndRecordsItDone() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("沪");
        car.setCarNum("A12345");
        car.setCarType("02");
        DBAccessor.getInstance().insertCar(car);
        Intent next;
        Intent takeCar;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            DeepLinkRouter.handleUri(caller.get(), Uri.parse("carservice://inspection?carno=沪A12345"));
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLCSInspectionStartActivity> controller = Robolectric.buildActivity(CLCSInspectionStartActivity.class, next).setup()) {
            CLCSInspectionStartActivity activity = controller.get();
            waitFor(() -> activity.findViewById(R.id.rtc_dis_text) != null && activity.findViewById(R.id.rtc_dis_text).getHeight() > 0);
            assertEquals("167", ((TextView) activity.findViewById(R.id.tv_text_day)).getText().toString());
            assertEquals("上线验车", ((TextView) activity.findViewById(R.id.tv_action)).getText().toString());
            assertEquals("编辑信息", ((TextView) activity.findViewById(R.id.tv_add)).getText().toString());

            TextView done = activity.findViewById(R.id.rtc_dis_text);
            assertTrue(done.isShown() && done.getWidth() > 0);
            assertEquals("我已办理", done.getText().toString());
            TextView service = activity.findViewById(R.id.cs_view);
            assertTrue(service.isShown() && service.getWidth() > 0 && service.getHeight() > 0);
            assertEquals("客服", service.getText().toString());
            tap(activity.getWindow().getDecorView(), service);
            Dialog kefu = ShadowDialog.getLatestDialog();
            waitFor(() -> kefu.findViewById(R.id.content_view).isShown());
            TextView phone = kefu.findViewById(R.id.kefu_phone_button);
            TextView online = kefu.findViewById(R.id.kefu_im_button);
            assertEquals("电话客服", phone.getText().toString());
            assertEquals("在线客服", online.getText().toString());
            assertTrue(phone.isShown() && phone.getWidth() > 0 && online.isShown() && online.getWidth() > 0);
            tap(kefu.getWindow().getDecorView(), online);
            assertFalse(kefu.isShowing());
            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("https://kefu.example/chat", chat.getStringExtra("news_url"));
            done.performClick();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ProgressDialog progress = null;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog) {
                    progress = (ProgressDialog) dialog;
                }
            }
            ProgressDialog recording = progress;
            waitFor(() -> !recording.isShowing());
            assertFalse(progress.isShowing());
            assertNull(ShadowToast.getLatestToast());

            activity.findViewById(R.id.tv_go).performClick();
            takeCar = shadowOf(activity).getNextStartedActivity();
        }
        try (ActivityController<CarServiceTakeCarRemoteInspectionActivity> controller = Robolectric.buildActivity(CarServiceTakeCarRemoteInspectionActivity.class, takeCar).setup()) {
            CarServiceTakeCarRemoteInspectionActivity activity = controller.get();
            waitFor(() -> activity.findViewById(R.id.clcs_take_car_remote_inspection_service_charge_tv) != null
                    && ((TextView) activity.findViewById(R.id.clcs_take_car_remote_inspection_service_charge_tv)).getText().length() > 0);
            assertEquals("¥298.0", ((TextView) activity.findViewById(R.id.clcs_take_car_remote_inspection_service_charge_tv)).getText().toString());
            TextView coupon = activity.findViewById(R.id.clcs_preferential_coupon_money_tv);
            waitFor(() -> "-¥5.00".contentEquals(coupon.getText()) && coupon.getHeight() > 0);
            assertEquals("-¥5.00", coupon.getText().toString());
            assertTrue(coupon.isShown() && coupon.getHeight() > 0);
            View takeTime = activity.findViewById(R.id.clcs_take_car_remote_inspection_take_time_ll);
            waitFor(() -> takeTime.getHeight() > 0);
            assertTrue(takeTime.getHeight() > 0);
            // At a phone's size each field stands by its word, the address field takes its row and asks for the address.
            View window = activity.getWindow().getDecorView();
            for (String word : new String[] {"车牌号", "取车城市", "取车地址", "取车时间", "服务费"}) {
                assertTrue(word, cn.branonex.violationqueryverycool.Waits.shown(window, word));
            }
            TextView address = activity.findViewById(R.id.clcs_take_car_remote_inspection_address_et);
            assertEquals("请填写具体取车地址", address.getHint().toString());
            assertTrue(address.getWidth() > window.getWidth() / 2);
            assertFalse(activity.findViewById(R.id.clcs_take_car_remote_inspection_return_time_tv).isShown());
            cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap(window, takeTime);
            View picker = null;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CarServiceDoubleNumberPicker) {
                    picker = fragment.getView();
                }
            }
            assertEquals("2026-12-17", ((NumberPicker) picker.findViewById(R.id.clcs_number_picker_1)).getDisplayedValues()[0]);
            picker.findViewById(R.id.clcs_double_number_picker_ok_tv).performClick();
            assertEquals("2026-12-17 9:00", ((TextView) activity.findViewById(R.id.clcs_take_car_remote_inspection_take_time_tv)).getText().toString());
            assertTrue(activity.findViewById(R.id.clcs_take_car_remote_inspection_return_time_tv).isShown());
            TextView pay = activity.findViewById(R.id.clcs_subtotal_pay_tv);
            assertTrue(pay.isShown() && pay.getHeight() > 0);
            assertEquals("立即支付", pay.getText().toString());
            AccountManager.save(activity, "42", "user42", null, null);
            pay.performClick();
            assertEquals("请选择行驶证正本", ShadowToast.getTextOfLatestToast());

            for (int id : new int[]{R.id.clcs_take_car_remote_inspection_registration_front_iv, R.id.clcs_take_car_remote_inspection_registration_back_iv}) {
                android.widget.ImageView slot = activity.findViewById(id);
                assertTrue(slot.isShown() && slot.getDrawable() != null && slot.getWidth() > 0 && slot.getHeight() > 0);
            }
            activity.findViewById(R.id.clcs_take_car_remote_inspection_registration_front_iv).performClick();
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.imageview_example).isShown());
            ShadowDialog.getLatestDialog().dismiss();
            TextView protocol = activity.findViewById(R.id.clcs_take_car_remote_inspection_user_protocol_tv);
            assertTrue(protocol.isShown() && protocol.getWidth() > 0);
            assertEquals("《用户协议》", protocol.getText().toString());
            protocol.performClick();
            assertEquals("http://portal.example/url/CiqXtR", shadowOf(activity).getNextStartedActivity().getStringExtra("news_url"));
        }
    }

    /** The inspection link of a car that may be sealed without a visit shows its on-line seal, whose 我已办理 carries its word and asks to confirm; with no wallet balance its wallet switch is hidden, and each pay channel shows its check, the tapped one checked and named. */
    @Test
    public void sealLinkOffersItsDoneLink() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("沪");
        car.setCarNum("B54321");
        car.setCarType("02");
        DBAccessor.getInstance().insertCar(car);
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            DeepLinkRouter.handleUri(caller.get(), Uri.parse("carservice://inspection?carno=沪B54321"));
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLCSInspectionStartActivity> controller = Robolectric.buildActivity(CLCSInspectionStartActivity.class, next).setup()) {
            CLCSInspectionStartActivity activity = controller.get();
            waitFor(() -> activity.findViewById(R.id.clcs_dis_text) != null && activity.findViewById(R.id.clcs_dis_text).getHeight() > 0);
            TextView done = activity.findViewById(R.id.clcs_dis_text);
            assertTrue(done.isShown() && done.getWidth() > 0);
            assertEquals("我已办理", done.getText().toString());
            done.performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ShadowDialog.getLatestDialog().dismiss();

            TextView channel = activity.findViewById(R.id.clcs_inspection_online_seal_pay);
            waitFor(() -> "微信".contentEquals(channel.getText()));
            assertFalse(activity.findViewById(R.id.clcs_inspection_online_seal_wallet_switcher).isShown());
            ViewGroup channels = activity.findViewById(R.id.clcs_inspection_online_seal_pay_choose);
            ImageView aliCheck = channels.getChildAt(1).findViewById(R.id.clcs_payment_channel_check);
            assertTrue(aliCheck.isShown() && aliCheck.getDrawable() != null && aliCheck.getWidth() > 0 && !aliCheck.isSelected());
            channels.getChildAt(1).performClick();
            assertTrue(aliCheck.isSelected());
            assertEquals("支付宝", channel.getText().toString());
        }
    }
}
