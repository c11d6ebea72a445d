package com.dratetia.clpay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import com.dratetia.clpay.R;
import com.dratetia.clpay.view.PayWaySelectNewDialog;

import com.dratetia.clpay.listener.PayListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayLauncherTest {

    private static PayListener recorder(final StringBuilder events) {
        return new PayListener() {
            @Override
            public void onError(int errorType, String errorMsg) {
                events.append("error ").append(errorType).append(';');
            }

            @Override
            public void onSuccess() {
                events.append("paid;");
            }
        };
    }

    @Test
    public void freeOrderIsPaidAtOnceAndOrderWithoutIdIsRefused() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();

            StringBuilder free = new StringBuilder();
            PayLauncher.create().prepare(activity, "0.00", "S1")
                    .setChannels(PayType.WECHAT.toString())
                    .setListener(recorder(free))
                    .getLauncher().pay(PayType.WECHAT);
            assertEquals("paid;", free.toString());

            StringBuilder noId = new StringBuilder();
            PayLauncher.create().prepare(activity, "12.50", "")
                    .setListener(recorder(noId))
                    .getLauncher().pay(PayType.WECHAT);
            assertEquals("error " + PayErrorCode.NOPRICE.getCode() + ";", noId.toString());
        }
    }

    /** Paying back to the balance (mode 2) refuses the bank card at once, and tells the task's listener so. */
    @Test
    public void aRefundToBalancePaymentRefusesTheBankCardToItsListener() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            StringBuilder events = new StringBuilder();
            PayLauncher.create().prepare(controller.get(), "12.50", "S3")
                    .setChannels(PayType.YWT.toString(), PayType.WECHAT.toString())
                    .setListener(recorder(events))
                    .convertRefundToBalance()
                    .getLauncher().pay(PayType.YWT);
            assertEquals("error " + PayErrorCode.PAYCHANNEL.getCode() + ";", events.toString());
        }
    }

    @Test
    public void anOrderToPayOpensThePickerWithItsChannels() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();

            PayLauncher.create().prepare(activity, "12.50", "S2")
                    .setChannels(PayType.ALIPAY.toString(), PayType.WECHAT.toString())
                    .setListener(recorder(new StringBuilder()))
                    .getLauncher().resumePay();

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof PayWaySelectNewDialog);
            assertTrue(dialog.isShowing());
            assertEquals(2, ((LinearLayout) dialog.findViewById(R.id.ll_channels)).getChildCount());
        }
    }
}
