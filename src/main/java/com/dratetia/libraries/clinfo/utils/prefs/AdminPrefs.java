package com.dratetia.libraries.clinfo.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.libraries.clinfo.InfoManager;
import com.dratetia.libraries.clinfo.model.info.InfoOperators;
import com.google.gson.Gson;

public class AdminPrefs {

    /**
     * Returns null when nothing has been saved under "admin_pref"; otherwise the stored JSON is
     * parsed into an InfoOperators. A null context falls back to InfoManager.context.
     */
    public static InfoOperators getAdminInfo(Context context) {
        if (context == null) {
            context = InfoManager.context;
        }
        SharedPreferences prefs = context.getSharedPreferences("dratetia_admin_save_pref", Context.MODE_PRIVATE);
        String adminInfoStr = prefs.getString("admin_pref", null);
        if (adminInfoStr == null)
            return null;
        else {
            Gson gson = new Gson();
            return gson.fromJson(adminInfoStr, InfoOperators.class);
        }
    }

}
