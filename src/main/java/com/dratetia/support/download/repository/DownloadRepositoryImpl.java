package com.dratetia.support.download.repository;

import com.dratetia.support.download.DownloadEventDispatcher;
import com.dratetia.support.download.entity.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks are not stored between runs (nothing writes them): the repository is ready at once and
 * has no task to restore; the files already downloaded are found on disk by the scheduler.
 */
public class DownloadRepositoryImpl implements DownloadRepository {

    private static final DownloadRepositoryImpl instance = new DownloadRepositoryImpl();

    public static DownloadRepositoryImpl getInstance() {
        return instance;
    }

    private DownloadEventDispatcher eventDispatcher;

    @Override
    public void setEventDispatcher(DownloadEventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public List<DownloadInfo> getCompletedTasks() {
        return new ArrayList<>();
    }

    @Override
    public List<DownloadInfo> getPausedTasks() {
        return new ArrayList<>();
    }

    @Override
    public List<DownloadInfo> getWaitingTasks() {
        return new ArrayList<>();
    }
}
