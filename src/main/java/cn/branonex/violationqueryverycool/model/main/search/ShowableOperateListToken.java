/*
 * Gson type token for a list of SearchForumModel, used for search result type code 5.
 */
package cn.branonex.violationqueryverycool.model.main.search;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ShowableOperateListToken extends TypeToken<List<? extends SearchForumModel>> {
    ShowableOperateListToken() {
    }
}
