/*
 * Stores a set of banner ids under one key in a private SharedPreferences file. saveBannerId reads
 * the stored set, copies it into a new HashSet, adds the id and writes the whole set back with
 * apply. getBannerIds and hasBannerId read that same key.
 */
package com.dratetia.support.cloperationview;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.support.clutils.util.EmptyChecks;

import java.util.HashSet;
import java.util.Set;

public class OperationPrefs {

    private static String PREFS_NAME = "opreation_view_pref";
    private static String BANNER_IDS_KEY = "banner_ids";


    public static void saveBannerId(Context context, String bannerId) {
        // Empty ids are never stored.
        if (EmptyChecks.isEmpty(bannerId)) return;

        Set<String> bannerIds = getBannerIds(context);
        if (EmptyChecks.isEmpty(bannerIds)) {
            bannerIds = new HashSet<>();
        } else {
            // getStringSet 返回的集合不能直接修改，复制一份
            bannerIds = new HashSet<>(bannerIds);
        }

        // Adding an id that is already stored leaves the set unchanged.
        bannerIds.add(bannerId);

        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(BANNER_IDS_KEY, bannerIds);
        editor.apply();
    }

    public static Set<String> getBannerIds(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null until something has been saved.
        return preferences.getStringSet(BANNER_IDS_KEY, null);
    }

    public static boolean hasBannerId(Context context, String bannerId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Set<String> bannerIds = preferences.getStringSet(BANNER_IDS_KEY, null);
        // A missing or empty set yields false.
        return EmptyChecks.isNotEmpty(bannerIds) && bannerIds.contains(bannerId);
    }
}
