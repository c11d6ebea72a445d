package com.dratetia.clpay.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dratetia.clpay.sdk.PayErrorCode;
import com.dratetia.clpay.sdk.PayResultNotifier;
import com.dratetia.clpay.sdk.PayType;

/**
 * Hosts the UnionPay plug-in for the order's transaction number. The UnionPay SDK is not served,
 * so there is no plug-in here: the payment fails at once and the order stays unpaid.
 */
public class ClPayUpmpActivity extends Activity {

    public static void start(Activity activity, String transactionNumber) {
        activity.startActivity(new Intent(activity, ClPayUpmpActivity.class).putExtra("tn", transactionNumber));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PayResultNotifier().notifyFailure(PayType.UNION, PayErrorCode.UPMPFAIL.getCode(), PayErrorCode.UPMPFAIL.toString());
        finish();
    }
}
