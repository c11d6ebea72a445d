/*
 * Builds the form parameter maps for the order API: each map carries c=order and an action name in
 * v, plus the fields that action takes. Optional values are added only when non-empty, so a
 * missing channel or hbfq is left out rather than sent blank. Each static method returns a new
 * HashMap, so key order is not preserved.
 */
package com.dratetia.clpay.order;

import android.text.TextUtils;

import com.dratetia.clpay.sdk.PayType;

import java.util.HashMap;
import java.util.Map;

public class PayParamsBuilder {

    public static Map<String, String> buildLock2Params(PayType payType, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "order");
        params.put("v", "lock2");
        // channel is taken from payType.toString(); a null payType or an empty string drops the
        // key, while order_id is always put, even when id is null.
        if (payType != null && !TextUtils.isEmpty(payType.toString())) {
            params.put("channel", payType.toString());
        }
        params.put("order_id", id);
        return params;
    }

    public static Map<String, String> buildPayParams(PayType payType, String id, String hbfq) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "order");
        params.put("v", "pay");
        if (payType != null && !TextUtils.isEmpty(payType.toString())) {
            params.put("channel", payType.toString());
        }
        params.put("order_id", id);
        if (!TextUtils.isEmpty(hbfq)) {
            params.put("hbfq", hbfq);
        }
        return params;
    }

    public static Map<String, String> buildPay2Params(PayType payType, String id, String hbfq) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "order");
        params.put("v", "pay2");
        if (payType != null && !TextUtils.isEmpty(payType.toString())) {
            params.put("channel", payType.toString());
        }
        // pay2 identifies the order by serial_number instead of order_id, and the id argument
        // fills it.
        params.put("serial_number", id);
        if (!TextUtils.isEmpty(hbfq)) {
            params.put("hbfq", hbfq);
        }
        return params;
    }

    public static Map<String, String> buildLockParams(int httpVersion, PayType payType, String id) {
        // Only httpVersion 1 uses the lock action; any other value, such as 0 or 2, delegates to
        // buildLock2Params.
        if (httpVersion == 1) {
            Map<String, String> params = new HashMap<>();
            params.put("c", "order");
            params.put("v", "lock");
            if (payType != null && !TextUtils.isEmpty(payType.toString())) {
                params.put("channel", payType.toString());
            }
            params.put("order_id", id);
            return params;
        }
        return buildLock2Params(payType, id);
    }

    public static Map<String, String> buildQueryParams(String outTradeNo, String orderType) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "order");
        params.put("v", "query");
        // The first argument is sent as channel and the second as order_id, whatever the parameter
        // names suggest.
        params.put("channel", outTradeNo);
        params.put("order_id", orderType);
        return params;
    }

    public static Map<String, String> buildPayNewParams(String phone, String retIdx, String captcha, PayType payType, String id, String hbfq) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "order");
        params.put("v", "payNew");
        params.put("order_id", id);
        if (payType != null && !TextUtils.isEmpty(payType.toString())) {
            params.put("channel", payType.toString());
        }
        // wallet is never omitted: an empty or null phone sends "0".
        if (!TextUtils.isEmpty(phone)) {
            params.put("wallet", phone);
        } else {
            params.put("wallet", "0");
        }
        if (!TextUtils.isEmpty(hbfq)) {
            params.put("hbfq", hbfq);
        }
        // ret_idx and captcha are sent only as a pair; if either is empty neither is added, so a
        // half-filled verification never reaches the request.
        if (!TextUtils.isEmpty(retIdx) && !TextUtils.isEmpty(captcha)) {
            params.put("ret_idx", retIdx);
            params.put("captcha", captcha);
        }
        return params;
    }

    /**
     * Takes no arguments; the action name alone selects the request.
     */
    public static Map<String, String> buildUserWalletParams() {
        Map<String, String> params = new HashMap<>();
        params.put("c", "order");
        params.put("v", "getUserWallet");
        return params;
    }

    public static Map<String, String> buildRefundApplyAllParams() {
        Map<String, String> params = new HashMap<>();
        params.put("c", "order");
        params.put("v", "refundApplyAll");
        return params;
    }

    public static Map<String, String> buildSendSmsParams(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "order");
        params.put("v", "sendSMS");
        // type defaults to "1" when the argument is null or empty.
        if (TextUtils.isEmpty(type)) {
            params.put("type", "1");
        } else {
            params.put("type", type);
        }
        return params;
    }
}
