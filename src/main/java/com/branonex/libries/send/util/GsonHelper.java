/*
 * Lazily builds one shared Gson instance whose Date fields are written and parsed as
 * year-month-day strings.
 */
package com.branonex.libries.send.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {
    private static Gson gson;

    public static Gson getGson() {
        if(gson == null) {
            gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd")
                    .create();
        }
        return gson;
    }
}
