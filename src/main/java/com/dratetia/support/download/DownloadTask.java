package com.dratetia.support.download;

import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.state.TaskEvent;

import java.io.File;

/**
 * One run of one download on the scheduler's pool: the configuration's task (a fresh copy) does
 * the transfer; its phases, progress and end (complete, paused, canceled or failed) go to the
 * dispatcher as events.
 */
class DownloadTask implements Runnable {

    private final DownloadInfo downloadInfo;
    private final DownloadConfig config;
    private final DownloadEventDispatcher eventDispatcher;
    private final com.dratetia.support.download.task.DownloadTask task;
    private volatile boolean paused;
    private volatile boolean canceled;

    DownloadTask(DownloadInfo downloadInfo, DownloadConfig config, DownloadEventDispatcher eventDispatcher) {
        this.downloadInfo = downloadInfo;
        this.config = config;
        this.eventDispatcher = eventDispatcher;
        this.task = config.downloadTask.copy();
    }

    void pause() {
        paused = true;
        task.pause();
    }

    void cancel() {
        canceled = true;
        task.cancel();
    }

    @Override
    public void run() {
        try {
            eventDispatcher.dispatchEvent(TaskEvent.BEFORE, downloadInfo);
            eventDispatcher.dispatchEvent(TaskEvent.START, downloadInfo);
            task.download(downloadInfo, config, new com.dratetia.support.download.task.DownloadTask.ProgressListener() {
                @Override
                public void onProgress(DownloadInfo info, long position, long total) {
                    eventDispatcher.dispatchEvent(TaskEvent.UPDATE, info, position, total);
                }
            });
            if (canceled) {
                eventDispatcher.dispatchEvent(TaskEvent.CANCEL, downloadInfo);
            } else if (paused) {
                eventDispatcher.dispatchEvent(TaskEvent.PAUSE, downloadInfo);
            } else {
                File file = new File(downloadInfo.getSaveDir(), config.getFileNamer().toFileName(downloadInfo.getUrl()));
                downloadInfo.setFilePath(file);
                eventDispatcher.dispatchEvent(TaskEvent.AFTER, downloadInfo, file);
                eventDispatcher.dispatchEvent(TaskEvent.COMPLETE, downloadInfo, file);
            }
        } catch (DownloadException e) {
            eventDispatcher.dispatchEvent(TaskEvent.FAIL, downloadInfo, e);
        }
    }
}
