package com.dratetia.support.clchelun.scheme;

import android.content.Context;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.support.clchelun.model.AdminType;
import com.google.gson.Gson;

/** Keeps the forum's admin roles where AdminInfoReader and AdminPrefs read them. */
public class AdminTypeSaver {

    /** A null context falls back to the application context. */
    public static void save(Context context, AdminType adminType) {
        if (context == null) {
            context = CommunityConfig.Companion.getAppContext();
        }
        context.getSharedPreferences("dratetia_admin_save_pref", Context.MODE_PRIVATE).edit()
                .putString("admin_pref", new Gson().toJson(adminType)).apply();
    }
}
