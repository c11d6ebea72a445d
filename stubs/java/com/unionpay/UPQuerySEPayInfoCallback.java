// Stand-in for the UnionPay SDK (not served): told which phone wallet (Samsung Pay, Huawei Pay ...)
// the device offers, or why none.
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {
    void onResult(String seName, String seType, int cardNumbers, Bundle reserved);

    void onError(String seName, String seType, String errorCode, String errorDesc);
}
