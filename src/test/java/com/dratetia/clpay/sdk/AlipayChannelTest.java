package com.dratetia.clpay.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dratetia.clpay.listener.PayListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AlipayChannelTest {

    @Test
    public void alipayWithoutAlipayEndsCancelledAndUnpaid() throws Exception {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();
            final StringBuilder events = new StringBuilder();
            PayState.setActivity(activity);
            PayState.setPayListener(new PayListener() {
                @Override
                public void onStart() {
                    events.append("start;");
                }

                @Override
                public void onError(int errorType, String errorMsg) {
                    events.append("error;");
                }

                @Override
                public void onSuccess(PayType payType) {
                    events.append("success;");
                }

                @Override
                public void onCancel() {
                    events.append("cancel;");
                }

                @Override
                public void onFinish() {
                    events.append("finish;");
                }
            });

            new AlipayChannel().pay("partner=1&out_trade_no=7");
            for (int i = 0; i < 100 && events.length() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("cancel;", events.toString());
            // The payment is over: the listener and activity are cleared.
            assertEquals(null, PayState.getPayListener());
        }
    }
}
