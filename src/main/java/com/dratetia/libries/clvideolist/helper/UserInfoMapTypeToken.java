package com.dratetia.libries.clvideolist.helper;

import com.dratetia.libries.clvideolist.model.UserInfo;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Carries the map type for the "user" object, which is keyed by string.
 */
public final class UserInfoMapTypeToken extends TypeToken<Map<String, ? extends UserInfo>> {
    UserInfoMapTypeToken() {
    }
}
