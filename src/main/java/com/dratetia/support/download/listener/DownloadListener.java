package com.dratetia.support.download.listener;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;

/**
 * Hears one download (registered with it) or all of them (global). onBefore and onAfter run on
 * the download's thread, the first listener of the download only, and may fail it by throwing;
 * the others run on the thread that set up DownloadManager.
 */
public interface DownloadListener {

    default void onAdded(DownloadInfo info) {
    }

    default void onBefore(DownloadInfo info) throws DownloadException {
    }

    void onStart(DownloadInfo info);

    void onProgress(DownloadInfo info, long cur, long total);

    default void onAfter(DownloadInfo info, File file) throws DownloadException {
    }

    void onError(DownloadInfo info, DownloadException e);

    void onComplete(DownloadInfo info, File file);

    void onPause(DownloadInfo info);

    default void onResume(DownloadInfo info) {
    }

    void onVerify(DownloadInfo info, File file) throws DownloadException;

    void onCancel(DownloadInfo info) throws DownloadException;

    void onWait(DownloadInfo info);

    void onRetry(DownloadInfo info);

    void onDelete(DownloadInfo info);
}
