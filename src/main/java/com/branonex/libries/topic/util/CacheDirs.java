/*
 * Resolves a per-app cache directory, preferring external storage and falling back to the internal
 * cache. Under it, it hands out video and voice subfolders and timestamped voice file paths.
 */
package com.branonex.libries.topic.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class CacheDirs {
    private static File resolveCacheDir(Context context) {

        File fileUse;
        // External storage is tried only when mounted; otherwise, or when the external directory
        // cannot be created, the app's internal cache directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fileUse = getExternalCacheDir(context);
        } else {
            fileUse = null;
        }

        if (fileUse == null) {
            fileUse = context.getCacheDir();
        }
        return fileUse;

    }

    private static File getExternalCacheDir(Context context) {
        File dataDir = new File(
                new File(Environment.getExternalStorageDirectory(), "Android"),
                "data");
        File appCacheDir = new File(
                new File(dataDir, context.getPackageName()), "cache");
        // The .cache marker file is attempted only when the directory is newly created; failing to
        // create it is only logged and the directory is still returned.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.w("CacheDir", "Unable to create external cache directory");
                return null;
            }
            try {
                new File(appCacheDir, ".cache").createNewFile();
            } catch (IOException e) {
                Log.i("CacheDir",
                        "Can't create \".cache\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    public static File getVideoDir(Context context) {
        File cacheDir = resolveCacheDir(context);
        File videoDir = new File(cacheDir, "video");
        // If the subfolder neither exists nor can be created, the base cache directory is returned
        // instead.
        if (videoDir.exists() || videoDir.mkdir()){
            cacheDir = videoDir;
        }
        return cacheDir;
    }

    public static File getVoiceDir(Context context) {
        File cacheDir = resolveCacheDir(context);
        File voiceDir = new File(cacheDir, "voice");
        if (voiceDir.exists() || voiceDir.mkdir()){
            cacheDir = voiceDir;
        }
        return cacheDir;
    }

    public static String newVoicePath(Context context){
        // The file name is just the millisecond timestamp, with no extension.
        return getVoiceDir(context).getAbsolutePath() + File.separator + System.currentTimeMillis();
    }
}
