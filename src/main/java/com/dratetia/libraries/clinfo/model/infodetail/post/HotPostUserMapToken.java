/*
 * Gson type token for a map from string keys to UserProfile values, used for the hot-post user
 * object.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

import com.dratetia.support.clchelunhelper.model.user.UserProfile;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class HotPostUserMapToken extends TypeToken<Map<String, ? extends UserProfile>> {
    HotPostUserMapToken() {
        super();
    }
}
