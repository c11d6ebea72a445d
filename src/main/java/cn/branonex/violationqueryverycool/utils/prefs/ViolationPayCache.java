/*
 * Keeps three String-to-String maps, for texts, images and scans, as Gson JSON under separate keys
 * in the "violation_fill_data" file. Each getter parses its key back into a HashMap, or returns a
 * new empty HashMap when the key holds nothing. The text and image savers return early on a null
 * or empty map, so passing an empty map leaves earlier data in place. The scan saver always
 * writes, storing "{}" for null, so it can clear earlier scans.
 */
package cn.branonex.violationqueryverycool.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class ViolationPayCache {


    public static void saveViolationPayTexts(Context context, Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        Gson g = new Gson();
        String text = g.toJson(map);
        // The file and key are literal strings here and must match the ones used in
        // getViolationPayTexts for the round trip to work.
        SharedPreferences sp = context.getSharedPreferences("violation_fill_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("temp_violation_pay_text_data", text);
        edit.apply();
    }

    public static Map<String, String> getViolationPayTexts(Context context) {
        SharedPreferences sp = context.getSharedPreferences("violation_fill_data", Context.MODE_PRIVATE);
        // The "" default sends a missing entry to the empty-map branch instead of into Gson.
        String text = sp.getString("temp_violation_pay_text_data", "");
        if (!TextUtils.isEmpty(text)) {
            Gson g = new Gson();
            // The anonymous TypeToken subclass carries the HashMap<String, String> type to Gson at
            // runtime. Stored text that is not valid JSON makes fromJson throw rather than return
            // an empty map.
            return g.fromJson(text, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        return new HashMap<>();
    }

    public static void saveViolationPayImages(Context context, Map<String, String> textMap) {
        if (textMap == null || textMap.isEmpty()) {
            return;
        }
        Gson g = new Gson();
        String text = g.toJson(textMap);
        SharedPreferences sp = context.getSharedPreferences("violation_fill_data", Context.MODE_PRIVATE);
        // Uses its own key, so saving images never overwrites the texts or scans in the same file.
        sp.edit().putString("temp_violation_pay_img_data", text).apply();
    }

    public static Map<String, String> getViolationPayImages(Context context) {
        SharedPreferences sp = context.getSharedPreferences("violation_fill_data", Context.MODE_PRIVATE);
        String text = sp.getString("temp_violation_pay_img_data", "");
        if (!TextUtils.isEmpty(text)) {
            Gson g = new Gson();
            return g.fromJson(text, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        return new HashMap<>();
    }

    public static Map<String, String> getViolationPayScans(Context context) {
        SharedPreferences sp = context.getSharedPreferences("violation_fill_data", Context.MODE_PRIVATE);
        // Reads the key written by saveViolationPayScans; after a save with null it holds "{}",
        // which parses to an empty map.
        String text = sp.getString("temp_violation_pay_scan_data", "");
        if (!TextUtils.isEmpty(text)) {
            Gson g = new Gson();
            return g.fromJson(text, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        return new HashMap<>();
    }

    public static void saveViolationPayScans(Context context, HashMap<String, String> map) {
        Gson g = new Gson();
        SharedPreferences sp = context.getSharedPreferences("violation_fill_data", Context.MODE_PRIVATE);
        // A null map is replaced with an empty HashMap before serializing, so this call always
        // overwrites the stored scans.
        sp.edit().putString("temp_violation_pay_scan_data", g.toJson(map != null ? map : new HashMap<String, String>())).apply();
    }
}
