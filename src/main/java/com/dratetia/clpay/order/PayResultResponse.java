/*
 * Parses a pay result response into code, message and a paySuccess flag read from
 * data.pay_success. A parse error is printed and leaves the fields not yet read at their defaults,
 * with paySuccess false.
 */
package com.dratetia.clpay.order;

import android.text.TextUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PayResultResponse {

    private String code;
    private String message;
    private boolean paySuccess;

    public PayResultResponse(String response) {

        try {

            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject allResult = (JSONObject) jsonParser.nextValue();


            if (allResult.has("code")) {
                setCode(allResult.optString("code"));
            }

            if (allResult.has("message")) {
                setMessage(allResult.optString("message"));
            }

            if (allResult.has("data")) {
                JSONObject jsonObjectData = allResult.optJSONObject("data");
                if (jsonObjectData.has("pay_success")) {
                    // optString turns a JSON boolean true into "true", so both true and "true"
                    // count as success; any other value, such as "1" or "TRUE", sets false.
                    if (TextUtils.equals("true", jsonObjectData.optString("pay_success"))) {
                        setPaySuccess(true);
                    } else {
                        setPaySuccess(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCode(String code) {
        this.code = code;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }


    public String getCode() {
        return code;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }
}
