package com.dratetia.clpay.view;

import com.dratetia.clpay.sdk.PayType;

/** The carrier's phone-bill pay page, shown as the bank's page is. */
public class ClPayHuafeiWebViewActivity extends ClPayYwtWebViewActivity {

    @Override
    protected PayType getPayType() {
        return PayType.HUAFEI;
    }
}
