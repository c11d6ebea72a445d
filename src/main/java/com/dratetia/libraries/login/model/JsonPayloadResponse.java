package com.dratetia.libraries.login.model;

import android.text.TextUtils;

import com.dratetia.support.http.GsonProvider;
import com.google.gson.JsonObject;

public class JsonPayloadResponse extends CarAuthenticationInfo {

    private JsonObject data;

    private String jsonData;

    /**
     * Caches the serialised form. Because the check is isEmpty, an empty result would be
     * serialised again on every call.
     */
    public String getJsonData() {
        if (TextUtils.isEmpty(jsonData)) {
            // setData clears this cache, so the string is rebuilt after a new payload is set.
            this.jsonData = GsonProvider.getGson().toJson(data);
        }
        return jsonData;
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
        this.jsonData = null;
    }
}
