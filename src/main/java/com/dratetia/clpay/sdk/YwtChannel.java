/*
 * Opens ClPayYwtWebViewActivity from the PayState Activity, passing the pay info under the extra
 * "payinfo_key". With no Activity set, it does nothing.
 */
package com.dratetia.clpay.sdk;

import android.content.Intent;

import com.dratetia.clpay.view.ClPayYwtWebViewActivity;

/**
 * 银行支付渠道
 */
public class YwtChannel extends PayChannel {

    @Override
    public void process(String context) {
        if (PayState.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(PayState.getActivity(), ClPayYwtWebViewActivity.class);
        intent.putExtra("payinfo_key", context);
        PayState.getActivity().startActivity(intent);

    }
}
