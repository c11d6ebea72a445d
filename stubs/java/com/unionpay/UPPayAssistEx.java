// Stand-in for the UnionPay SDK (not served), plain: no phone wallet is found on the device.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    public static int getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        callback.onError(null, null, "-1", "no phone wallet");
        return 0;
    }
}
