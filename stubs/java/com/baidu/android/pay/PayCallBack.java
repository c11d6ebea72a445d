// Stand-in for the Baidu wallet SDK (not served): the result of a payment (0 paid, 1 paying,
// 2 cancelled).
package com.baidu.android.pay;

public interface PayCallBack {
    void onPayResult(int status, String result);

    boolean isHideLoadingDialog();
}
