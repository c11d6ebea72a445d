/*
 * Gson type token for a list of SearchResultFunctionModel, used for search result type code 1.
 */
package cn.branonex.violationqueryverycool.model.main.search;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class QueryStatusListToken extends TypeToken<List<? extends SearchResultFunctionModel>> {
    QueryStatusListToken() {
    }
}
