/*
 * Gson type token for a map from string keys to UserInfo, read from a post's user member.
 */
package com.dratetia.libraries.clcommunity.model.intercept;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class PostUserMapTypeToken extends TypeToken<Map<String, ? extends UserInfo>> {
    PostUserMapTypeToken() {
    }
}
