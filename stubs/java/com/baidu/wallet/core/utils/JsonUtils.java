// Stand-in for the Baidu wallet SDK's JSON reader (not served): Gson, reporting bad JSON as the
// SDK's callers expect, as a JSONException.
package com.baidu.wallet.core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

public class JsonUtils {
    public static <T> T fromJson(String json, Class<T> clazz) throws JSONException {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public static String toJson(Object value) {
        return new Gson().toJson(value);
    }
}
