/*
 * Gson type token for a list of SearchTag, used for search result type code 6.
 */
package cn.branonex.violationqueryverycool.model.main.search;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class TopicMainListToken extends TypeToken<List<? extends SearchTag>> {
    TopicMainListToken() {
    }
}
