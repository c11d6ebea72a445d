package com.dratetia.module.carservice.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.ui.activity.telephone_top_up.TelephoneTopUpDetailActivity;
import com.dratetia.module.carservice.ui.activity.violation_pay.PaymentOrderActivity;
import com.dratetia.module.carservice.ui.activity.violation_pay.TicketPaymentDetailActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.CLCSInspectionFreeCheckActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.CLCSInspectionMandateActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.yearly_inspection_remote_take_car.CarServiceTakeCarRemoteInspectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {

    /** The phone order link opens the titled order page with the number and quantity of MobileRecharge/order, and no share icon with no voucher;
     *  at a phone's size the order number and date stand by their words, and an order with no refund or banner shows no blank line for them. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void phoneOrderLinkShowsTheOrder() throws InterruptedException {
        Intent next = open("carservice://carservice/order/phone?orderid=MR3001");
        try (ActivityController<TelephoneTopUpDetailActivity> c = Robolectric.buildActivity(TelephoneTopUpDetailActivity.class, next).setup()) {
            TextView number = c.get().findViewById(R.id.textview_telephone_number);
            for (int i = 0; i < 250 && number.getText().length() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("订单详情", ((ClToolbar) c.get().findViewById(R.id.clcs_navigationBar)).getTitle().toString());
            assertEquals("138****0000", number.getText().toString());
            assertEquals("50元", ((TextView) c.get().findViewById(R.id.textview_top_up_description)).getText().toString());
            assertFalse(c.get().findViewById(R.id.imageview_share).isShown());
            android.view.View root = c.get().getWindow().getDecorView();
            assertTrue(cn.branonex.violationqueryverycool.Waits.shown(root, "订单号") && cn.branonex.violationqueryverycool.Waits.shown(root, "MR3001"));
            assertTrue(cn.branonex.violationqueryverycool.Waits.shown(root, "下单时间"));
            assertFalse(c.get().findViewById(R.id.textview_refunded_reason).isShown());
            assertFalse(c.get().findViewById(R.id.clcs_tel_top_up_order_detail_operation).isShown());
        }
    }

    /** The ticket order link shows the ticket and its fee, its tracker at the handling stage; at a phone's size each figure stands
     *  by its word (罚单编号, 罚款, 滞纳金, 服务费, 实付金额; they stood bare), and an order with no refund shows no reason line. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ticketOrderLinkShowsItsStage() throws InterruptedException {
        Intent next = open("payorder://payorder/ticket/T5101");
        try (ActivityController<TicketPaymentDetailActivity> c = Robolectric.buildActivity(TicketPaymentDetailActivity.class, next).setup()) {
            TextView ticket = c.get().findViewById(R.id.textview_ticket_number);
            for (int i = 0; i < 250 && ticket.getText().length() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("5101", ticket.getText().toString());
            assertEquals("¥15.00", ((TextView) c.get().findViewById(R.id.textview_service_charge)).getText().toString());
            android.view.View root = c.get().getWindow().getDecorView();
            for (String word : new String[] {"下单时间", "罚单编号", "罚款", "滞纳金", "服务费", "实付金额"}) {
                assertTrue(word, cn.branonex.violationqueryverycool.Waits.shown(root, word));
            }
            assertFalse(c.get().findViewById(R.id.textview_refunded_reason).isShown());
            assertTrue(c.get().findViewById(R.id.deliver_handling_iv).isSelected());
            assertFalse(c.get().findViewById(R.id.complete_iv).isSelected());
        }
    }

    /** At a phone's size an order in handling that may be hurried shows 催单, whose tap answers; a finished order that paid too much shows the refund question icon, whose tap explains the refund. Neither shows a share icon with no voucher. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ticketOrderLinkOffersHurryAndRefundQuestion() throws InterruptedException {
        try (ActivityController<TicketPaymentDetailActivity> c = Robolectric.buildActivity(TicketPaymentDetailActivity.class, open("payorder://payorder/ticket/T5101")).setup()) {
            assertTrue(cn.branonex.violationqueryverycool.Waits.waitForShown(c.get(), "催单"));
            assertFalse(c.get().findViewById(R.id.imageview_share).isShown());
            cn.branonex.violationqueryverycool.Waits.shownText(c.get().getWindow().getDecorView(), "催单").performClick();
            assertEquals("畅行领导已知晓，业务人员已在加急处理", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        try (ActivityController<TicketPaymentDetailActivity> c = Robolectric.buildActivity(TicketPaymentDetailActivity.class, open("payorder://payorder/ticket/T5105")).setup()) {
            android.widget.ImageView question = c.get().findViewById(R.id.imageview_question);
            cn.branonex.violationqueryverycool.Waits.waitUntilTrue(() -> question.isShown() && question.getWidth() > 0);
            assertTrue(question.getDrawable() != null && !c.get().findViewById(R.id.textview_hie_order).isShown());
            question.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("customDialogFragment");
            assertEquals("多余钱款退还", ((TextView) dialog.getView().findViewById(R.id.textview_title)).getText().toString());
        }
    }

    /** A finished ticket order lights its whole tracker: the handling stage and its line as well as the final stage. */
    @Test
    public void finishedTicketOrderLightsItsWholeTracker() throws InterruptedException {
        try (ActivityController<TicketPaymentDetailActivity> c = Robolectric.buildActivity(TicketPaymentDetailActivity.class, open("payorder://payorder/ticket/T5105")).setup()) {
            android.view.View complete = c.get().findViewById(R.id.complete_iv);
            cn.branonex.violationqueryverycool.Waits.waitUntilTrue(complete::isSelected);
            assertTrue(c.get().findViewById(R.id.deliver_handling_iv).isSelected() && c.get().findViewById(R.id.deliver_line_line_right).isSelected());
        }
    }

    /** The violation pay link with no order prepared shows the expired-data dialog, whose button closes the page. */
    @Test
    public void payLinkWithoutAnOrderSaysItsDataExpired() {
        Intent next = open("carservice://carservice/violation/pay");
        try (ActivityController<PaymentOrderActivity> c = Robolectric.buildActivity(PaymentOrderActivity.class, next).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("customDialogFragment");
            TextView content = dialog.getView().findViewById(R.id.textview_content);
            assertEquals("数据已失效，请回到首页重新下单", content.getText().toString());
            dialog.getView().findViewById(R.id.button_confirm).performClick();
            assertTrue(c.get().isFinishing());
        }
    }

    /** Each inspection order link (free check, mandate, take-car) opens its page showing the order in progress: its express and receiver, and no share icon with no voucher. */
    @Test
    public void inspectionOrderLinksShowTheOrder() throws InterruptedException {
        Class<?>[] pages = {CLCSInspectionFreeCheckActivity.class, CLCSInspectionMandateActivity.class, CarServiceTakeCarRemoteInspectionActivity.class};
        for (int type = 20; type <= 22; type++) {
            Intent next = open("carservice://carservice/order/inspection?orderid=NJ20001&orderType=" + type);
            assertEquals(pages[type - 20].getName(), next.getComponent().getClassName());
            try (ActivityController<? extends Activity> c = Robolectric.buildActivity(pages[type - 20].asSubclass(Activity.class), next).setup()) {
                TextView receiver = null;
                for (int i = 0; i < 250 && receiver == null; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                    receiver = c.get().findViewById(R.id.clcs_inspection_free_check_in_progress_receiver);
                }
                assertEquals("张三", receiver.getText().toString());
                assertTrue(((TextView) c.get().findViewById(R.id.clcs_inspection_free_check_in_progress_express_info_number))
                        .getText().toString().contains("SF1234567890"));
                assertFalse(c.get().findViewById(R.id.imageview_share).isShown());
            }
        }
    }

    private static Intent open(String link) {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            DeepLinkRouter.handleUri(caller.get(), Uri.parse(link));
            return shadowOf(caller.get()).getNextStartedActivity();
        }
    }
}
