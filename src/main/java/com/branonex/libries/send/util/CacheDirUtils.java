/*
 * Resolves cache folders, preferring the app's folder on external storage when media is mounted
 * and otherwise using internal cache. getCacheDirectory picks that base, getTransVideoDir adds a
 * trans_video subfolder under it, and getVideoOutputPath builds a timestamped .mp4 path inside
 * that subfolder.
 */
package com.branonex.libries.send.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class CacheDirUtils {

    public static File getCacheDirectory(Context context) {
        File cacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = getExternalCacheDir(context);
        }
        // Still null when storage isn't mounted or the external folder couldn't be created, so
        // internal cache becomes the fallback.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }


    /**
     * Returns a directory used for caching on external storage.
     */
    public static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.w("CacheDir","Unable to create external cache directory");
                return null;
            }
            // The .nomedia marker is written only when the folder is newly created; a failure to
            // write it is logged and ignored.
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i("CacheDir","Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    /**
     * 获取视频输出路径
     */
    public static String getVideoOutputPath(Context context) {
        File parentFile = getTransVideoDir(context);
        // The file name is the current millisecond count, so two calls within the same millisecond
        // yield the same path.
        return parentFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
    }

    public static File getTransVideoDir(Context context) {
        File parentFile = getCacheDirectory(context);
        File videoDir = new File(parentFile, "trans_video");
        // If the subfolder can't be created, the base cache folder itself is returned instead.
        if(videoDir.exists() || videoDir.mkdir()) {
            return videoDir;
        }
        return parentFile;
    }
}
