package com.dratetia.support.download.repository;

import com.dratetia.support.download.DownloadEventDispatcher;
import com.dratetia.support.download.entity.DownloadInfo;

import java.util.List;

/** The stored tasks that DownloadManager restores: completed, paused and waiting. */
public interface DownloadRepository {

    void setEventDispatcher(DownloadEventDispatcher eventDispatcher);

    /** True once the stored tasks are read. */
    boolean isReady();

    List<DownloadInfo> getCompletedTasks();

    List<DownloadInfo> getPausedTasks();

    List<DownloadInfo> getWaitingTasks();
}
