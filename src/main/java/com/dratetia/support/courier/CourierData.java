/*
 * Carries named values that are built up through Builder and read back with a type the caller
 * chooses. Builder.put logs and drops empty names, null values and repeated names, so the first
 * non-null value for each name wins.
 */
package com.dratetia.support.courier;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class CourierData {
    private static final String TAG = CourierManager.class.getSimpleName();
    private final Map<String, Object> data;

    private CourierData(CourierData.Builder builder) {
        this.data = builder.data;
    }

    public <T> T get(String name) {
        // Returns null for an empty name, an absent name or a failed cast, logging which one.
        // Because put never stores null, a null result always means one of these.
        if(!isValidKey(name)) {
            return null;
        } else if(!this.data.containsKey(name)) {
            Log.e(TAG, "there is no data with name: " + name);
            return null;
        } else {
            try {
                return (T)this.data.get(name);
            } catch (ClassCastException e) {
                Log.e(TAG, "unsupported cast when get data with name: " + name);
                return null;
            }
        }
    }

    private static boolean isValidKey(String name) {
        if(TextUtils.isEmpty(name)) {
            Log.e(TAG, "invalid data name!");
            return false;
        } else {
            return true;
        }
    }

    public static class Builder {
        private Map<String, Object> data = new HashMap();

        public CourierData.Builder put(String name, Object data) {
            if(!isValidKey(name)) {
                return this;
            } else if(data == null) {
                Log.e(TAG, "data must not be null!");
                return this;
            } else if(this.data.containsKey(name)) {
                Log.w(TAG, name + " has been added! ignore the new one!");
                return this;
            } else {
                this.data.put(name, data);
                return this;
            }
        }

        public CourierData build() {
            return new CourierData(this);
        }
    }
}
