/*
 * Package-private factories for the download module's default collaborators, plus resolution of
 * the default download directory. The directory is the external cache when storage is mounted and
 * write permission is granted, otherwise the internal cache, otherwise a path built from the
 * package name. Each result ends in a downloads subfolder.
 */
package com.dratetia.support.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dratetia.support.download.repository.DownloadRepository;
import com.dratetia.support.download.repository.DownloadRepositoryImpl;
import com.dratetia.support.download.filename.FileNamer;
import com.dratetia.support.download.filename.Md5FileNamer;
import com.dratetia.support.download.storage.StorageChecker;
import com.dratetia.support.download.storage.StorageStrategy;
import com.dratetia.support.download.task.DownloadTaskImpl;

import java.io.File;

class DownloadDefaults {

    static FileNamer createScheduler() {
        return new Md5FileNamer();
    }

    static com.dratetia.support.download.task.DownloadTask createStorage() {
        return new DownloadTaskImpl();
    }

    static StorageStrategy createRequester() {
        return new StorageChecker();
    }

    static DownloadRepository createTracker() {
        return DownloadRepositoryImpl.getInstance();
    }

    static String getDownloadDirectory(Context context) {
        // Stays empty if the call throws, so the mounted test below fails and the internal cache
        // is chosen.
        String state = "";

        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }

        File downloadRootDir;
        if (TextUtils.equals("mounted", state) && hasStoragePermission(context)) {
            downloadRootDir = context.getExternalCacheDir();
        } else {
            downloadRootDir = context.getCacheDir();
        }

        // Covers a null result from whichever cache call was chosen by building the app's private
        // cache path by hand.
        if (downloadRootDir == null) {
            String cacheRootPath = "/data/data/" + context.getPackageName() + "/cache/";
            downloadRootDir = new File(cacheRootPath);
        }

        // Example: for package p the fallback gives "/data/data/p/cache/downloads/", because
        // File.getPath drops the trailing slash before "/downloads/" is appended.
        return downloadRootDir.getPath() + "/downloads/";
    }

    private static boolean hasStoragePermission(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED. The check also passes when the calling process
        // holds the permission.
        return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }
}
