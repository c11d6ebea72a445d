package com.dratetia.support.download.storage;

import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;

/** The checks a download makes on storage: its directory, the space left, a file being whole. */
public interface StorageStrategy {

    boolean ensureDirectory(String saveDir);

    boolean isDownloadComplete(File file, DownloadInfo downloadInfo);

    boolean hasEnoughSpace(File savePath, long targetSize);
}
