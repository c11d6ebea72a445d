/*
 * Starts ClPayHuafeiWebViewActivity from the PayState activity, passing the pay info under the
 * extra key payinfo_key. With no activity set it returns without any callback.
 */
package com.dratetia.clpay.sdk;

import android.content.Intent;

import com.dratetia.clpay.view.ClPayHuafeiWebViewActivity;

public class HuafeiChannel extends PayChannel {

    @Override
    public void pay(String payInfo) {
        if (PayState.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(PayState.getActivity(), ClPayHuafeiWebViewActivity.class);
        intent.putExtra("payinfo_key", payInfo);
        PayState.getActivity().startActivity(intent);
    }
}
