/*
 * Picks the cache directory for the app. It uses the external cache when storage reports
 * "mounted", and otherwise the internal cache. The internal cache is also used when the external
 * one comes back null. The context comes from the ShareClient singleton.
 */
package com.dratetia.clshare.http;

import com.dratetia.clshare.core.ShareClient;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public abstract class AppCacheDirs {

    public static File getCacheDir() {
        File externalFilesDir = null;
        if (Environment.getExternalStorageState().equals("mounted")) {
            externalFilesDir = getAppContext().getExternalCacheDir();
        }
        if (externalFilesDir == null) {
            externalFilesDir = getAppContext().getCacheDir();
        }
        return externalFilesDir;
    }

    private static Context getAppContext() {
        return ShareClient.getInstance().getShareContent().getContext();
    }
}
