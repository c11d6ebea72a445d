package com.dratetia.support.clutils.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

/** Facts of this device and this app's package: screen, versions, channel, meta-data. */
public final class DeviceInfo {

    private static final String PREFS = "device_info";

    private DeviceInfo() {
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static Pair<Integer, Integer> getScreenSizePair(Context context) {
        DisplayMetrics dm = metrics(context);
        return new Pair<>(dm.widthPixels, dm.heightPixels);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Asks the media scanner to index the file at uri, so galleries show it. */
    public static void scanMediaFile(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The manifest's application meta-data value under key, or defaultValue. */
    public static String getMetaData(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? defaultValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    /** The distribution channel: meta-data "channel", else the default channel. */
    public static String getChannel(Context context) {
        return getMetaData(context, "channel", getDefaultChannel(context));
    }

    public static String getDefaultChannel(Context context) {
        return getMetaData(context, "default_channel", "official");
    }

    /** The app's identity for the servers: meta-data "application_identity". */
    public static String getApplicationIdentity(Context context) {
        return getMetaData(context, "application_identity", "");
    }

    /** Device identifiers are not read (Android 10 denies them to apps): an empty string. */
    public static String getImei(Context context) {
        return "";
    }

    private static final OaidFetcher OAID_FETCHER = new OaidFetcher();

    /** The device's OAID: looked up once per install through its vendor's service, else the stored one. */
    public static String getOaid(Context context) {
        String oaid = OAID_FETCHER.getOaid(context);
        return oaid == null ? "" : oaid;
    }

    /** Forgets the cached identifiers. */
    public static void resetIdCache(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return System.getProperty("http.agent", "");
        }
    }

    public static void clearCookies(Context context) {
        CookieManager manager = CookieManager.getInstance();
        manager.removeAllCookies(null);
        manager.flush();
    }

    public static boolean isJellyBeanMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
