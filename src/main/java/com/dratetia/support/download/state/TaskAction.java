package com.dratetia.support.download.state;

/** What DownloadManager is asked to do with a task: start, pause, cancel, or check its status. */
public enum TaskAction {
    START, PAUSE, CANCEL, CHECK
}
