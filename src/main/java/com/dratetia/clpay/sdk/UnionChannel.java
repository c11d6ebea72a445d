/*
 * Opens ClPayUpmpActivity with the pay info from the current PayState Activity, and does nothing
 * when none is set.
 */
package com.dratetia.clpay.sdk;

import com.dratetia.clpay.view.ClPayUpmpActivity;

public class UnionChannel extends PayChannel {

    @Override
    public void process(String context) {
        if (PayState.getActivity() == null) {
            return;
        }
        ClPayUpmpActivity.start(PayState.getActivity(), context);
    }
}
