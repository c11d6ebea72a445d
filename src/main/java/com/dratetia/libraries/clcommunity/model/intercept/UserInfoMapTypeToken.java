/*
 * Gson TypeToken that captures HashMap<String, UserInfo> so uid-keyed user objects deserialize
 * into typed values.
 */
package com.dratetia.libraries.clcommunity.model.intercept;

import com.dratetia.libries.clvideolist.model.UserInfo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class UserInfoMapTypeToken extends TypeToken<HashMap<String, UserInfo>> {
    UserInfoMapTypeToken() {
    }
}
