/*
 * Builds a UserProfile for the current account by combining identity fields from AccountManager
 * with extra fields cached in the "dratetia_userinfo" preferences file. Missing preference values
 * get fixed defaults: empty strings, "0" for posts and admires, and 0 for level. The label list is
 * stored as JSON and parsed with the HTTP module's Gson. If the stored text is empty or fails to
 * parse, label_identity keeps whatever value a new UserProfile has.
 */
package com.dratetia.support.clchelunhelper.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import cn.branonex.common.account.user.AccountManager;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;

import kotlin.jvm.internal.Intrinsics;

public final class UserInfoLoader {

    public static final UserProfile loadUserInfo(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        UserProfile userProfile = new UserProfile();
        SharedPreferences preferences = context.getSharedPreferences("dratetia_userinfo", Context.MODE_PRIVATE);
        // uid, nick and avatar come from the account store and not from the preferences file.
        userProfile.uid = AccountManager.getUid(context);
        userProfile.nick = AccountManager.getNick(context);
        userProfile.type = preferences.getString("type", "");
        userProfile.posts = preferences.getString("posts", "0");
        userProfile.avatar = AccountManager.getAvatar(context);
        userProfile.admires = preferences.getString("admires", "0");
        userProfile.level = preferences.getInt("level", 0);
        userProfile.admin_type = preferences.getString("admin_type", "");
        userProfile.small_logo = preferences.getString("small_logo", "");
        userProfile.sex = preferences.getString("sex", "");
        String labelJson = preferences.getString("label_identity", "");
        if (!TextUtils.isEmpty(labelJson)) {
            // Every Throwable during parsing is swallowed, so corrupt label JSON never stops the
            // rest of the profile from being returned.
            try {
                // The anonymous TypeToken subclass keeps the generic list type, so Gson can build
                // UserLabel elements instead of plain maps.
                Type type = new TypeToken<List<? extends UserProfile.UserLabel>>() {
                }.getType();
                final Gson gson = com.dratetia.support.http.GsonProvider.getGson();
                List<UserProfile.UserLabel> label_identity = gson.fromJson(labelJson, type);
                userProfile.label_identity = label_identity;
            } catch (Throwable ignored) {
            }

        }
        return userProfile;
    }

}
