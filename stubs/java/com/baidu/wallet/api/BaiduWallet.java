// Stand-in for the Baidu wallet SDK (not served), plain: there is no wallet here, so every
// payment ends as cancelled (status 2) and nothing is paid.
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.android.pay.PayCallBack;

public class BaiduWallet {

    private static final BaiduWallet INSTANCE = new BaiduWallet();

    public static BaiduWallet getInstance() {
        return INSTANCE;
    }

    public void initWallet(Context context) {
    }

    /** No wallet account is signed in here. */
    public String getPassUid() {
        return "";
    }

    public void doPay(Context context, String orderInfo, PayCallBack callback) {
        callback.onPayResult(2, "");
    }
}
