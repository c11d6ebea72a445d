/*
 * Payment channels, each with a number and a string key. toString gives the key, such as "weixin"
 * for WECHAT, which PayRequest matches against channel strings.
 */
package com.dratetia.clpay.sdk;

public enum PayType {

    ALIPAY(1,"alipay"), WECHAT(2, "weixin"), BAIDU(3, "baidu"), FENQILE(4, "fql"),
    YWT(5, "cmb_ywt"), WALLET(6, "wallet"), UNION(7, "union_widget"),
    ANDROIDPAY(8, "android_pay"), HUAFEI(9, "huafei");

    private int code;

    private String key;

    PayType(int code, String key) {
        this.code = code;
        this.key = key;
    }

    @Override
    public String toString() {
        return String.valueOf(key);
    }
}
