package cn.branonex.clbussinesscommon.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Business common's key-value cache: each value is kept as JSON in the module's own preferences,
 * read back as the type asked for (null when the key is absent or its JSON no longer reads).
 */
public final class CacheStore {

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public CacheStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("clbc_cache", Context.MODE_PRIVATE);
    }

    public <T> T get(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void put(String key, Object value) {
        prefs.edit().putString(key, gson.toJson(value)).apply();
    }
}
