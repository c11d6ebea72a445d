/*
 * Opens ClAndroidPayActivity with the pay info and the androidPayKey from PayState.callback. It
 * returns with no callback unless an activity is set and that key is non-empty.
 */
package com.dratetia.clpay.sdk;

import android.text.TextUtils;

import com.dratetia.clpay.view.ClAndroidPayActivity;

public class AndroidPayChannel extends PayChannel {

    @Override
    public void pay(String payInfo) {
        if (PayState.getActivity() == null || PayState.callback == null
                || TextUtils.isEmpty(PayState.callback.androidPayKey)) {
            return;
        }
        ClAndroidPayActivity.start(PayState.getActivity(), payInfo, PayState.callback.androidPayKey);
    }
}
