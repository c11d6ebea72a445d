/*
 * Converts maps to JSON and JSON objects back to maps, using a new Gson for each call.
 * fromJsonToMap returns null for null or empty input.
 */
package cn.branonex.baojia.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class JsonUtils {
    public static String toJson(Map map) {
        return new Gson().toJson(map);
    }

    public static HashMap<String,String> fromJsonToMap(String json){
        if (!TextUtils.isEmpty(json)){
            HashMap<String, String> demoMap = new HashMap<>();

            return new Gson().fromJson(json,demoMap.getClass());
        }
        return null;
    }
}
