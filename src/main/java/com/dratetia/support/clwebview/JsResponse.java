package com.dratetia.support.clwebview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a page's call: a code (1 success, other values as each call defines), a message
 * and data, handed to the page's callback as {"code", "message", "data"} beside any params.
 */
public class JsResponse extends CLWebViewCallbackMsg implements ShareWebView {

    private final JSONObject data = new JSONObject();

    public JsResponse(String callbackId) {
        super(callbackId);
    }

    public void setCode(int code) {
        addParam("code", code);
    }

    public void setMessage(String message) {
        addParam("message", message);
    }

    public void put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            // a NaN or infinite number is left out
        }
    }

    @Override
    public JSONObject toJson() {
        addParam("data", data);
        return super.toJson();
    }
}
