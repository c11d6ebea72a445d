/*
 * Default storage checks for the download task: creating the save directory, deciding whether a
 * file on disk matches the expected total length, and testing free space in the folder that will
 * hold a file.
 */
package com.dratetia.support.download.storage;

import android.os.Build;
import android.os.StatFs;

import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;

/**
 * @info 默认实现
 */
public class StorageChecker implements StorageStrategy {
    @Override
    public boolean ensureDirectory(String saveDir) {
        File file = new File(saveDir);
        return file.exists() || file.mkdirs();
    }

    @Override
    public boolean isDownloadComplete(File file, DownloadInfo downloadInfo) {
        // A total of -1 means the size is unknown, so the check passes without looking at the
        // file.
        if (downloadInfo.getTotalLength() == -1L) {
            return true;// 总大小未知
        }
        if (file.exists() && file.isFile()) {
            if (file.length() != downloadInfo.getTotalLength()) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasEnoughSpace(File savePath, long targetSize) {
        File dir = new File(savePath.getPath().substring(0, savePath.getPath().lastIndexOf('/')));
        if (Build.VERSION.SDK_INT >= 9) {
            if (dir.getUsableSpace() > targetSize) {
                return true;
            }
        } else {
            StatFs statFs = new StatFs(dir.getPath());
            // Casting both values to long before multiplying keeps large volumes from overflowing
            // int.
            if ((long) statFs.getBlockSize() * (long) statFs.getAvailableBlocks() > targetSize) {
                return true;
            }
        }

        return false;
    }
}
