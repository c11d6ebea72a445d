package com.dratetia.module.carservice.ui.activity.violation_pay;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.common.account.user.AccountManager;
import com.dratetia.module.carservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TicketPaymentOrderActivityTest {

    /** The ticket pay page shows the owner, plate, fine and service fee that pay_ticket/getTicketInfo gives for the ticket. */
    @Test
    public void showsTheTicketAndFeesOfTheTicketService() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketPaymentOrderActivity.class)
                .putExtra("ticketNumber", "5101");
        try (ActivityController<TicketPaymentOrderActivity> pageController = Robolectric.buildActivity(TicketPaymentOrderActivity.class, intent).setup()) {
            TicketPaymentOrderActivity page = pageController.get();
            TextView serviceCharge = page.findViewById(R.id.clcs_ticket_payment_service_charge_tv);
            for (int i = 0; i < 500 && serviceCharge.getText().length() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("¥15", serviceCharge.getText().toString());
            assertEquals("¥200", ((TextView) page.findViewById(R.id.clcs_ticket_payment_ticket_money_tv)).getText().toString());
            assertEquals("张三  京A12345", ((TextView) page.findViewById(R.id.clcs_ticket_payment_name_and_car_number)).getText().toString());
        }
    }

    /** Opened as the fill-in page opens it, at a phone's size: the pay channels stand one a row across the page, on screen
     *  above the subtotal; a tap on 支付宝 checks it and names it in the subtotal, and 立即支付 pays with it: the order is
     *  made and the pay server's order handed on (the Alipay stand-in ends it unpaid, so the page stays, without an error). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void alipayIsPickedAndPaidWith() throws Exception {
        Intent intent;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            TicketPaymentOrderActivity.start(caller.get(), "5101", 200f, 1709568000000L, null);
            intent = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<TicketPaymentOrderActivity> pageController = Robolectric.buildActivity(TicketPaymentOrderActivity.class, intent).setup()) {
            TicketPaymentOrderActivity page = pageController.get();
            AccountManager.save(page, "42", "user42", null, null);
            ViewGroup channels = page.findViewById(R.id.clcs_payment_channels_container);
            TextView subtotal = page.findViewById(R.id.clcs_subtotal_money_tv);
            waitFor(() -> laidOut(channels.findViewWithTag("alipay")) && subtotal.getText().length() > 0);
            View alipay = channels.findViewWithTag("alipay");
            assertEquals(2, channels.getChildCount());
            assertEquals("支付宝", ((TextView) alipay.findViewById(R.id.clcs_payment_channel_title)).getText().toString());
            assertEquals(channels.getWidth(), alipay.getWidth());
            Rect shown = new Rect();
            assertTrue(alipay.getGlobalVisibleRect(shown) && shown.height() == alipay.getHeight());
            int[] row = new int[2];
            int[] foot = new int[2];
            alipay.getLocationInWindow(row);
            page.findViewById(R.id.cl_total_view).getLocationInWindow(foot);
            assertTrue(row[1] + alipay.getHeight() <= foot[1]);

            // Each price answer lays the rows out anew, and a row replaced before its click runs loses the tap, as on a
            // phone: the row shown is tapped until the pick holds.
            View window = page.getWindow().getDecorView();
            waitFor(() -> {
                if (laidOut(channels.findViewWithTag("alipay"))) {
                    tap(window, channels.findViewWithTag("alipay"));
                }
                return subtotal.getText().toString().startsWith("支付宝");
            });
            assertTrue(subtotal.getText().toString().startsWith("支付宝"));
            View check = channels.findViewWithTag("alipay").findViewById(R.id.clcs_payment_channel_check);
            assertTrue(check.isShown() && check.isSelected());

            TextView pay = page.findViewById(R.id.clcs_subtotal_pay_tv);
            waitFor(pay::isEnabled);
            tap(window, pay);
            waitFor(() -> payServerAnswered() && pay.isEnabled());
            assertTrue(payServerAnswered());
            assertNull(ShadowToast.getTextOfLatestToast());
            assertFalse(page.isFinishing());
            assertNull(shadowOf(page).getNextStartedActivity());
        }
    }

    private static boolean laidOut(View view) {
        return view != null && view.isAttachedToWindow() && !view.isLayoutRequested() && view.getHeight() > 0;
    }

    /** Whether the pay server's "正在获取支付信息.." has been shown and closed, its order handed to the channel. */
    private static boolean payServerAnswered() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && !dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
