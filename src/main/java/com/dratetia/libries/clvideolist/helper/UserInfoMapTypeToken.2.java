package com.dratetia.libries.clvideolist.helper;

import com.dratetia.libries.clvideolist.model.UserInfo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Subclassed so Gson keeps the generic HashMap<String, UserInfo> type for the user map.
 */
public final class UserInfoMapTypeToken extends TypeToken<HashMap<String, UserInfo>> {
    UserInfoMapTypeToken() {
        super();
    }
}
