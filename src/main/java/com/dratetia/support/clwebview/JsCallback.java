package com.dratetia.support.clwebview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply to a page: the page's callback (the name of its JavaScript function) and the values
 * handed to it as one JSON object. CLWebView.sendCallback calls the function with them.
 */
public class JsCallback {

    private final String callbackId;
    private final JSONObject params = new JSONObject();

    public JsCallback(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void addParam(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            // a key is never null here; a NaN or infinite number is left out
        }
    }

    /** The outcome the page reads under "result". */
    public void setResult(int result) {
        addParam("result", result);
    }

    /** What the page's function is called with. */
    public JSONObject toJson() {
        return params;
    }
}
