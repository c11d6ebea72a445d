/*
 * Gson type token for HashMap<String, UserInfo>, used to read "data.user" into a map whose keys
 * are looked up by topic uid.
 */
package com.dratetia.libries.clvideolist.helper;

import com.dratetia.libries.clvideolist.model.UserInfo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class InterceptVideoListUserInfoTypeToken extends TypeToken<HashMap<String, UserInfo>> {
    InterceptVideoListUserInfoTypeToken() {
    }
}
