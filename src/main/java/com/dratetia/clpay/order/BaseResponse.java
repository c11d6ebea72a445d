/*
 * Parses a JSON response string into its top-level code and message, setting each only when its
 * key exists; a parse failure is printed and leaves both null.
 */
package com.dratetia.clpay.order;

import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseResponse {

    private String code;
    private String message;

    public BaseResponse(String response) {

        try {
            JSONTokener jsonParser = new JSONTokener(response);
            // The cast requires the body to start with an object; an array or bare value throws a
            // ClassCastException, caught below, so code and message stay null.
            JSONObject allResult = (JSONObject) jsonParser.nextValue();

            if (allResult.has("code")) {
                setCode(allResult.optString("code"));
            }

            if (allResult.has("message")) {
                setMessage(allResult.optString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
