/*
 * Gson type token for a list of SearchUserModel, used for search result type code 8.
 */
package cn.branonex.violationqueryverycool.model.main.search;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class OperateInfoListToken extends TypeToken<List<? extends SearchUserModel>> {
    OperateInfoListToken() {
    }
}
