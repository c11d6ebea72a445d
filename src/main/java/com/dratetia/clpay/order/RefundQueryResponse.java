/*
 * Parses a refund query response into code, message, and the money and apply_sum values from its
 * data object, all kept as strings. A parse failure is printed and leaves the unread fields null.
 */
package com.dratetia.clpay.order;

import org.json.JSONObject;
import org.json.JSONTokener;

public class RefundQueryResponse {

    private String code;
    private String message;
    private String money;
    private String applySum;

    public RefundQueryResponse(String response) {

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
                // A data value that is not an object makes this null, so the has call below throws
                // and money and apply_sum stay null.
                JSONObject jsonObjectData = allResult.optJSONObject("data");
                if (jsonObjectData.has("money")) {
                    // optString keeps numbers as text, so 12.5 becomes "12.5"; callers must
                    // convert it themselves.
                    setMoney(jsonObjectData.optString("money"));
                }
                if (jsonObjectData.has("apply_sum")) {
                    setApplySum(jsonObjectData.optString("apply_sum"));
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

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getApplySum() {
        return applySum;
    }

    public void setApplySum(String applySum) {
        this.applySum = applySum;
    }
}
