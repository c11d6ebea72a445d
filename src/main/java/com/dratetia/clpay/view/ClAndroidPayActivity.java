package com.dratetia.clpay.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dratetia.clpay.sdk.PayErrorCode;
import com.dratetia.clpay.sdk.PayResultNotifier;
import com.dratetia.clpay.sdk.PayType;

/**
 * Hosts the phone wallet's pay (Samsung, Huawei ... Pay, through the UnionPay SDK) for the order.
 * That SDK is not served, so the wallet can't be called here: the payment fails at once and the
 * order stays unpaid.
 */
public class ClAndroidPayActivity extends Activity {

    public static void start(Activity activity, String payInfo, String androidPayKey) {
        activity.startActivity(new Intent(activity, ClAndroidPayActivity.class)
                .putExtra("payinfo_key", payInfo)
                .putExtra("android_pay_key", androidPayKey));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PayResultNotifier().notifyFailure(PayType.ANDROIDPAY, PayErrorCode.ANDROIDPAYSERVICEFAIL.getCode(),
                PayErrorCode.ANDROIDPAYSERVICEFAIL.toString());
        finish();
    }
}
