/*
 * Gson type token for HashMap<String, UserInfo>, used to read the feed's "data.user" object into a
 * map looked up by uid.
 */
package com.dratetia.libries.clvideolist.helper;

import com.dratetia.libries.clvideolist.model.UserInfo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class JsonVideoListUserInfoTypeToken extends TypeToken<HashMap<String, UserInfo>> {
    JsonVideoListUserInfoTypeToken() {
    }
}
