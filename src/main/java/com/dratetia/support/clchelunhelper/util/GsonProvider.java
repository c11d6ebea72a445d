/*
 * Hands out one Gson instance with default settings; it is created on the first call to getGson
 * and reused on every later call.
 */
package com.dratetia.support.clchelunhelper.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {

    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }

}
