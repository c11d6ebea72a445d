/*
 * Parses the reply to an SMS code request into code, message, and the mobile, timeout and ret_idx
 * values nested in data. Each field is set only when its key exists, so an absent key leaves null.
 * A malformed body is printed and stops parsing at the point of failure.
 */
package com.dratetia.clpay.order;

import org.json.JSONObject;
import org.json.JSONTokener;

public class SmsCodeResponse {

    private String code;
    private String message;
    private String retIdx;
    private String mobile;
    private String timeout;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getRetIdx() {
        return retIdx;
    }

    public void setRetIdx(String retIdx) {
        this.retIdx = retIdx;
    }

    public SmsCodeResponse(String response) {

        try {

            JSONTokener jsonParser = new JSONTokener(response);
            // The cast needs an object at the top level; any other JSON value throws, and every
            // field stays null.
            JSONObject allResult = (JSONObject) jsonParser.nextValue();


            if (allResult.has("code")) {
                setCode(allResult.optString("code"));
            }

            if (allResult.has("message")) {
                setMessage(allResult.optString("message"));
            }

            if (allResult.has("data")) {
                JSONObject jsonObjectData = allResult.optJSONObject("data");
                if (jsonObjectData.has("mobile")) {
                    setMobile(jsonObjectData.optString("mobile"));
                }
                if (jsonObjectData.has("timeout")) {
                    setTimeout(jsonObjectData.optString("timeout"));
                }
                // ret_idx is the same key name that buildPayNewParams sends with captcha;
                // optString returns it as a string even when the server sends a number.
                if (jsonObjectData.has("ret_idx")) {
                    setRetIdx(jsonObjectData.optString("ret_idx"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
