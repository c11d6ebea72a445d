/*
 * Parses a JSON object into a String-to-String map with the shared Gson instance. If that throws,
 * it retries once on the HTML-decoded text and returns null when both tries fail.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.util;

import android.text.Html;

import com.dratetia.support.http.GsonProvider;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class StringMapParser {

    /***
     * json转成Map，直接解析失败时先按HTML解码再解析
     */
    public static Map<String,String> parseStringMap(String jsonData) {
        try {
            Type type = new TypeToken<Map<String,String>>(){}.getType();
            Map<String,String> map = GsonProvider.getGson().fromJson(jsonData, type);
            return map;
        }catch (Throwable t) {
        }

        try {
            // Decodes HTML entities, such as &quot; into a real quote, so escaped JSON can parse
            // on the second try.
            String temp = Html.fromHtml(jsonData).toString();
            Type type = new TypeToken<Map<String,String>>(){}.getType();
            Map<String,String> map = GsonProvider.getGson().fromJson(temp, type);
            return map;
        }catch (Throwable t) {

        }
        // Both tries failed, so callers must handle a null map.
        return null;
    }
}
