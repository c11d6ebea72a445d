// Stand-in for the Alipay SDK's PayTask (not served), plain: there is no Alipay here, so every
// payment ends as cancelled by the user (status 6001) and nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={Alipay is not available};result={}";
    }
}
