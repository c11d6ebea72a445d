/*
 * Builds the path of a scan subfolder inside the external cache directory; it does not create the
 * folder.
 */
package com.dratetia.support.scan;

import android.content.Context;

import com.dratetia.support.clutils.util.StorageUtils;

import java.io.File;

public class ScanStorage {
    /**
     * 获取扫码目录
     */
    public static String getScanDir(Context context) {
        return StorageUtils.getExternalCacheDirectory(context).getAbsolutePath() + File.separatorChar + "scan";
    }
}
