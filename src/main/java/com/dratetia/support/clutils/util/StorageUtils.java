/*
 * Checks the external storage state and picks directories for cached files. It prefers
 * app-specific external folders and falls back to internal cache when external storage is not
 * mounted or the call returns null.
 */
package com.dratetia.support.clutils.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public abstract class StorageUtils {
    /**
     * readonly true accepts only a mounted state. false also accepts a read-only mount.
     */
    public static boolean isExternalStorageAvailable(boolean readonly) {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }

        if (readonly) {
            return false;
        }

        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        } else {
            return false;
        }

    }

    public static File getDiskCacheDir(Context context) {

        File externalCacheDir = null;
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can still return null while storage is mounted, which the next
            // check covers.
            externalCacheDir = context.getExternalCacheDir();
        }
        if (externalCacheDir == null) {
            return context.getCacheDir();
        }
        return externalCacheDir;
    }

    /**
     * 获取缓存目录
     */
    public static File getPreferredCacheDir(Context context) {

        File cacheDIR = null;

        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {

            // Returns the app's external pictures directory when storage is mounted, not a cache
            // directory.
            cacheDIR = getExternalPicturesDir(context);
        }

        if (null == cacheDIR) {

            cacheDIR = context.getCacheDir();
        }

        return cacheDIR;
    }

    //获取外部存储上的应用私有缓存目录，该路径会在APP删除后一同删除
    public static File getExternalCacheDirectory(Context context) {
        return context.getExternalCacheDir();
    }

    private static File getExternalPicturesDir(Context context) {

        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }
}
