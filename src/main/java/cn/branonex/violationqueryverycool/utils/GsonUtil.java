/*
 * Holds one shared Gson instance and turns any object into JSON through it.
 */
package cn.branonex.violationqueryverycool.utils;

import com.google.gson.Gson;

public final class GsonUtil {
    public static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
