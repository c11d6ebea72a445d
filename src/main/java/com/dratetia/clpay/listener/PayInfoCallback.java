/*
 * Callback that hands back the PayConfig holding an order's payment data.
 */
package com.dratetia.clpay.listener;

import com.dratetia.clpay.data.PayConfig;

public interface PayInfoCallback {

    /**
     * 支付数据回调
     */
    void onResultPayInfo(PayConfig payConfig);

}
