/*
 * On its first call, creates one shared Gson with the yyyy-MM-dd date pattern, then returns that
 * same instance on every call.
 */
package com.dratetia.module.carservice.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd")
                    .create();
        }
        return gson;
    }
}
