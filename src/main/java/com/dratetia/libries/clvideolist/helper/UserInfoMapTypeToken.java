/*
 * Gson type token for HashMap<String, ? extends UserInfo>, used to read a post response's "user"
 * object.
 */
package com.dratetia.libries.clvideolist.helper;

import com.dratetia.libries.clvideolist.model.UserInfo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class UserInfoMapTypeToken extends TypeToken<HashMap<String, ? extends UserInfo>> {
    UserInfoMapTypeToken() {
    }
}
