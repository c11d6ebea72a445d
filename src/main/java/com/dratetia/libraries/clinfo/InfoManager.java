/*
 * Static holder for a context, a channel number and a string cache keyed by id.
 */
package com.dratetia.libraries.clinfo;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class InfoManager {

    public static Context context;
    public static int channel;

    public static final Map<String, String> cache = new HashMap<>();

    /**
     * A null or empty id returns null without reading the cache; unknown ids also give null.
     */
    public static String lookup(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        return InfoManager.cache.get(id);
    }
}
