/*
 * Gson type token that parses the launch params JSON into a String map.
 */
package cn.branonex.baojia.ui.filtercar;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class FilterParamsTypeToken extends TypeToken<Map<String, ? extends String>> {
    FilterParamsTypeToken() {
    }
}
