/*
 * Stores banner responses and their save times per category id, plus a one-time share-popup flag,
 * all in the private preference file "clforum_operation". Banners are saved as Gson JSON under
 * "clforum_operation_banner_" + cid and times as longs under "clforum_operation_banner_time_" +
 * cid. The two entries for one cid are written and read separately, and nothing here ties them
 * together. Banner and time writes use commit(), which writes synchronously, while the share flag
 * uses apply().
 */
package com.dratetia.libraries.clinfo.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dratetia.libraries.clinfo.model.info.InfoBannerResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ForumOperationPrefs {

    /**
     * A missing key reads as 0, so getBannerTime reports 0 for a category never saved.
     */
    private static long readLong(Context context, String key) {
        SharedPreferences infoPath = context.getSharedPreferences("clforum_operation", Context.MODE_PRIVATE);
        return infoPath.getLong(key, 0);
    }

    private static boolean writeLong(Context context, long value, String key) {
        SharedPreferences infoPath = context.getSharedPreferences("clforum_operation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = infoPath.edit();
        editor.putLong(key, value);
        // commit() writes synchronously and returns whether the write succeeded; the public
        // wrappers discard this result.
        return editor.commit();
    }

    private static boolean writeBanner(Context context, InfoBannerResponse banner, String key) {
        // A null banner is not written, so the banner already stored under that key stays in place
        // and false is returned.
        if (banner == null) return false;
        Gson gson = new Gson();
        SharedPreferences infoPath = context.getSharedPreferences("clforum_operation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = infoPath.edit();
        editor.putString(key, gson.toJson(banner));
        return editor.commit();
    }

    private static InfoBannerResponse readBanner(Context context, String key) {
        Gson gson = new Gson();
        SharedPreferences infoPath = context.getSharedPreferences("clforum_operation", Context.MODE_PRIVATE);
        String bannerStr = infoPath.getString(key, null);
        // Both a missing key (null) and an empty string yield null instead of being handed to
        // Gson.
        if (!TextUtils.isEmpty(bannerStr)) {
            return gson.fromJson(bannerStr, new TypeToken<InfoBannerResponse>() {
            }.getType());
        } else {
            return null;
        }
    }

    /**
     * 保存头部广告数据
     */
    public static void saveBanner(Context context, InfoBannerResponse banner, String cid) {
        // A null cid is concatenated as the text "null", so it maps to a key of its own rather
        // than failing.
        writeBanner(context, banner, "clforum_operation_banner_" + cid);
    }

    /**
     * 获取头部广告数据
     */
    public static InfoBannerResponse getBanner(Context context, String cid) {
        return readBanner(context, "clforum_operation_banner_" + cid);
    }

    /**
     * 获取头部广告时间
     */
    public static long getBannerTime(Context context, String cid) {
        return readLong(context, "clforum_operation_banner_time_" + cid);
    }

    /**
     * 保存头部广告时间
     */
    public static void saveBannerTime(Context context, long time, String cid) {
        writeLong(context, time, "clforum_operation_banner_time_" + cid);
    }

    public static void setSharePop(Context context) {
        SharedPreferences infoPath = context.getSharedPreferences("clforum_operation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = infoPath.edit();
        editor.putBoolean("clinfo_share_pop", true);
        editor.apply();
    }

    public static boolean isSharePop(Context context) {
        SharedPreferences infoPath = context.getSharedPreferences("clforum_operation", Context.MODE_PRIVATE);
        return infoPath.getBoolean("clinfo_share_pop", false);
    }

}
