package com.dratetia.support.download;

/** The downloader of DownloadManager: runs downloads with the configuration's task. */
class DownloadRequester {

    private final DownloadConfig config;

    DownloadRequester(DownloadConfig config) {
        this.config = config;
    }
}
