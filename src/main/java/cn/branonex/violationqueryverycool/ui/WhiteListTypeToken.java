/*
 * Gson type token for a list of strings, used to parse the download white list.
 */
package cn.branonex.violationqueryverycool.ui;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class WhiteListTypeToken extends TypeToken<ArrayList<String>> {
    WhiteListTypeToken() {
    }
}
