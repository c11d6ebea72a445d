/*
 * Restores the saved admin profile by reading the JSON stored under admin_pref and turning it into
 * an AdminInfo with Gson; a null context falls back to the community application context.
 */
package com.dratetia.libraries.clcommunity.utils.account;

import android.content.Context;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.model.AdminInfo;
import com.google.gson.Gson;

public class AdminInfoReader {
    public static AdminInfo loadAdminInfo(Context context) {
        if (context == null) {
            context = CommunityConfig.Companion.getAppContext();
        }
        String string = context.getSharedPreferences("dratetia_admin_save_pref", 0).getString("admin_pref", null);
        // With no saved entry the method returns null, so callers must handle that case.
        if (string == null) {
            return null;
        }
        return (AdminInfo) new Gson().fromJson(string, AdminInfo.class);
    }
}
