/*
 * Captures List<? extends UserInfo> as a runtime Type so Gson can build UserInfo lists from a JSON
 * array.
 */
package cn.branonex.violationqueryverycool.model.forum;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class UserListTypeToken extends TypeToken<List<? extends UserInfo>> {
    UserListTypeToken() {}
}
