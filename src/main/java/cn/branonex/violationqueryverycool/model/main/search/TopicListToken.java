/*
 * Gson type token for a list of SearchUser, used for search result type code 4.
 */
package cn.branonex.violationqueryverycool.model.main.search;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class TopicListToken extends TypeToken<List<? extends SearchUser>> {
    TopicListToken() {
    }
}
