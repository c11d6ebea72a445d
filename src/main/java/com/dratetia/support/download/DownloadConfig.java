package com.dratetia.support.download;

import android.content.Context;

import com.dratetia.support.download.filename.FileNamer;
import com.dratetia.support.download.log.DownloadLogger;
import com.dratetia.support.download.repository.DownloadRepository;
import com.dratetia.support.download.storage.StorageStrategy;

/**
 * DownloadManager's configuration: where files go and how they are named, the task that does the
 * download (copied for each run), the storage checks, and the repository of stored tasks.
 */
public class DownloadConfig {

    String downloadDirectory;
    FileNamer fileNamer;
    com.dratetia.support.download.task.DownloadTask downloadTask;
    StorageStrategy storageChecker;
    DownloadRepository repository;

    private DownloadConfig() {
    }

    public String getDefaultSavePath() {
        return downloadDirectory;
    }

    public FileNamer getFileNamer() {
        return fileNamer;
    }

    public StorageStrategy getStorageChecker() {
        return storageChecker;
    }

    public static class Builder {
        private final Context context;
        private boolean debug;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public DownloadConfig build() {
            DownloadLogger.setEnabled(debug);
            DownloadConfig config = new DownloadConfig();
            config.downloadDirectory = DownloadDefaults.getDownloadDirectory(context);
            config.fileNamer = DownloadDefaults.createScheduler();
            config.downloadTask = DownloadDefaults.createStorage();
            config.storageChecker = DownloadDefaults.createRequester();
            config.repository = DownloadDefaults.createTracker();
            return config;
        }
    }
}
