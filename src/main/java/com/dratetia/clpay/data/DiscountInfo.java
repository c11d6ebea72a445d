/*
 * Parses the JSON text returned by the discount query into public string fields. The top level
 * gives code and message. The data object gives the amount for each pay channel, and its nested
 * discount object gives the discount for each channel. A key that is missing leaves its field
 * null. Any exception is caught and printed, so fields parsed before the failure keep their
 * values.
 */
package com.dratetia.clpay.data;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DiscountInfo {

    /**
     * 支付宝金额
     */
    public String alipay;
    /**
     * 微信金额
     */
    public String weixin;
    /**
     * 招行金额
     */
    public String cmbYwt;
    /**
     * 银联金额
     */
    public String unionWidget;
    /**
     * 话费金额
     */
    public String huafei;
    /**
     * 支付宝优惠金额
     */
    public String discountAlipay;
    /**
     * 微信优惠金额
     */
    public String discountWeixin;
    /**
     * 招行优惠金额
     */
    public String discountCmbYwt;
    /**
     * 银联优惠金额
     */
    public String discountUnionWidget;
    /**
     * AndroidPay优惠金额
     */
    public String discountAndroidPay;

    /** 百度钱包优惠金额 */
    public String discountBaidu;
    /**
     * 话费优惠金额
     */
    public String discountHuafei;

    /**
     * 返回码
     */
    public String code;

    /**
     * Server text; PayApi passes it to onFailure when code is not "1".
     */
    public String message;

    public String extraInfo;
    /**
     * AndroidPay金额: the android_pay rows of the pay-channel views show it.
     */
    public String extraData;

    public DiscountInfo(String content) {
        try {
            // If the text is not a JSON object, the cast throws and the catch below leaves every
            // field null.
            JSONObject jsonObject = (JSONObject) new JSONTokener(content).nextValue();
            // The has checks keep a field null when its key is absent, rather than the empty
            // string optString would give.
            if (jsonObject.has("code")) {
                code = jsonObject.optString("code");
            }
            if (jsonObject.has("message")) {
                message = jsonObject.optString("message");
            }
            if (jsonObject.has("data")) {
                jsonObject.optString("data");
                // optJSONObject gives null when data is not an object; the has call then throws,
                // and only code and message stay set.
                JSONObject data = jsonObject.optJSONObject("data");
                if (data.has("alipay")) {
                    alipay = data.optString("alipay");
                }
                if (data.has("weixin")) {
                    weixin = data.optString("weixin");
                }
                if (data.has("cmb_ywt")) {
                    cmbYwt = data.optString("cmb_ywt");
                }
                if (data.has("union_widget")) {
                    unionWidget = data.optString("union_widget");
                }
                // The android_pay amount is stored in extraData, not in a field of its own.
                if (data.has("android_pay")) {
                    extraData = data.optString("android_pay");
                }
                if (data.has("huafei")) {
                    huafei = data.optString("huafei");
                }
                if (data.has("discount")) {
                    // The same applies here: a discount value that is not an object throws, and
                    // the amounts read above are kept.
                    JSONObject discount = data.optJSONObject("discount");
                    if (discount.has("alipay")) {
                        discountAlipay = discount.optString("alipay");
                    }
                    if (discount.has("weixin")) {
                        discountWeixin = discount.optString("weixin");
                    }
                    if (discount.has("cmb_ywt")) {
                        discountCmbYwt = discount.optString("cmb_ywt");
                    }
                    if (discount.has("union_widget")) {
                        discountUnionWidget = discount.optString("union_widget");
                    }
                    if (discount.has("baidu")) {
                        discountBaidu = discount.optString("baidu");
                    }
                    if (discount.has("android_pay")) {
                        discountAndroidPay = discount.optString("android_pay");
                    }
                    if (discount.has("huafei")) {
                        discountHuafei = discount.optString("huafei");
                    }
                }
            }
        } catch (Exception e) {
            // Parsing stops at the first error; fields already assigned are not reset.
            e.printStackTrace();
        }
    }
}
