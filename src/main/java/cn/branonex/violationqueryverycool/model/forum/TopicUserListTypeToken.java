/*
 * Captures List<? extends TopicUser> as a runtime Type so Gson can build TopicUser lists from a
 * JSON array.
 */
package cn.branonex.violationqueryverycool.model.forum;

import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class TopicUserListTypeToken extends TypeToken<List<? extends TopicUser>> {
    TopicUserListTypeToken() {}
}
