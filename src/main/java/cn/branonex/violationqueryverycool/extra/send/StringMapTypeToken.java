/*
 * Gives Gson the full generic string-to-string map type for parsing JSON objects.
 */
package cn.branonex.violationqueryverycool.extra.send;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class StringMapTypeToken extends TypeToken<Map<String, ? extends String>> {
    StringMapTypeToken() {
    }
}
