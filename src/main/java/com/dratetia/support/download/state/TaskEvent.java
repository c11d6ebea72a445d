package com.dratetia.support.download.state;

/** The events DownloadEventDispatcher routes: a task's phases and progress, listener (un)registration, the repository's readiness. */
public enum TaskEvent {
    ADD, BEFORE, START, AFTER, COMPLETE, CANCEL, FAIL, PAUSE, RESUME, UPDATE, UPDATE_NOW,
    REGISTER_GLOBAL, UNREGISTER_GLOBAL, REGISTER_SINGLE, UNREGISTER_SINGLE, DATA_SOURCE_INITIALIZED
}
