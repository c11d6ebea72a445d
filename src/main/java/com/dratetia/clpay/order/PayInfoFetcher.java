/*
 * Looks up the device's SE pay method through UPPayAssistEx.getSEPayInfo and hands the caller a
 * PayConfig, caching it in the shared static PayState.callback. The first call queries
 * asynchronously, and a cached config is returned synchronously on the caller's thread. An empty
 * or failed lookup clears the cache and reports null, so the next call queries again.
 */
package com.dratetia.clpay.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dratetia.clpay.R;
import com.dratetia.clpay.data.PayConfig;
import com.dratetia.clpay.listener.PayInfoCallback;
import com.dratetia.clpay.sdk.PayState;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

public class PayInfoFetcher {

    public static void querySEPayInfo(Context context, final PayInfoCallback callback) {
        // 有支付方式缓存时直接返回，否则重新调用接口查询。
        if (PayState.callback != null) {

            callback.onResultPayInfo(PayState.callback);
        } else {
            UPPayAssistEx.getSEPayInfo(context, new UPQuerySEPayInfoCallback() {
                @Override
                public void onResult(String orderType, String orderId, int status, Bundle extData) {
                    // Either value being empty counts as no pay method: the cache is cleared and
                    // the callback gets null.
                    if (TextUtils.isEmpty(orderType) || TextUtils.isEmpty(orderId)) {
                        if (callback != null) {
                            PayState.callback = null;
                        }
                        callback.onResultPayInfo(null);
                        return;
                    }
                    PayConfig config = new PayConfig();
                    config.orderType = orderType;
                    config.orderId = orderId;
                    // status receives a drawable resource id chosen from orderId, or -1 when
                    // orderId matches none of the listed codes.
                    config.status = getPayIconRes(orderId);

                    if (callback != null) {
                        PayState.callback = config;
                    }
                    callback.onResultPayInfo(config);
                }

                @Override
                public void onError(String errCode, String errDesc, String mobile, String orderType) {
                    if (callback != null) {
                        PayState.callback = null;
                    }
                    callback.onResultPayInfo(null);
                }
            });
        }
    }

    /**
     * Compares code against fixed two-character strings and returns the matching drawable id; any
     * other value, including null, falls through to -1.
     */
    private static int getPayIconRes(String code) {
        if (TextUtils.equals(code, "02")) {
            return R.drawable.icon_samsung_pay;
        } else if (TextUtils.equals(code, "04")) {
            return R.drawable.icon_huawei_pay;
        } else if (TextUtils.equals(code, "27")) {
            return R.drawable.icon_meizu_pay;
        } else if (TextUtils.equals(code, "30")) {
            return R.drawable.icon_le_pay;
        } else if (TextUtils.equals(code, "21")) {
            return R.drawable.icon_zte_pay;
        } else if (TextUtils.equals(code, "25")) {
            return R.drawable.icon_mi_pay;
        } else if (TextUtils.equals(code, "33")) {
            return R.drawable.icon_vivo_pay;
        } else if (TextUtils.equals(code, "32")) {
            return R.drawable.icon_smartisan_pay;
        }
        return -1;
    }

}
