/*
 * Turns download task events into status changes on a DownloadInfo and into listener callbacks
 * posted to mainHandler, so callbacks run later on that handler's thread rather than on the
 * caller's. Listeners registered for one task take precedence: while a task has any, the global
 * listeners hear nothing about that task. Complete, cancel, fail and pause first move the task
 * through statusStore when it was in BEFORE, RUNNING or AFTER, so setStatusStore must run before
 * any of those events. Progress is buffered in progressMap and flushed at most every 1.5 seconds,
 * or at once by onUpdateNow.
 */
package com.dratetia.support.download;

import android.os.Handler;

import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.DownloadListener;
import com.dratetia.support.download.log.DownloadLogger;
import com.dratetia.support.download.state.DownloadStatus;
import com.dratetia.support.download.state.TaskEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadEventDispatcher {

    /**
     * Created with the no-arg constructor, so it binds to the Looper of the thread that builds the
     * dispatcher, and every posted callback runs on that thread.
     */
    private Handler mainHandler = new Handler();
    /**
     * A list, not a set, so registering the same listener twice makes it receive every callback
     * twice.
     */
    private List<DownloadListener> globalListeners = new ArrayList<>();
    /**
     * Lookups go through DownloadInfo's equals and hashCode. Each value list is created with one
     * element and only grows, so get(0) in onBefore and onAfter always finds a listener.
     */
    private Map<DownloadInfo, List<DownloadListener>> singleListeners = new HashMap<>();
    /**
     * Maps a task to its latest {current, total} pair. A new array is stored on each update, so a
     * posted callback that captured an older array never sees it change.
     */
    private Map<DownloadInfo, long[]> progressMap = new ConcurrentHashMap<>();
    /**
     * Starts at 0, so the first onUpdate call is already more than 1500 ms past it and flushes at
     * once.
     */
    private long lastNotifyTime = 0L;
    private long updateTime = 0L;

    /**
     * Gives the status a task had before a terminal or pause event, and receives the matching
     * changeStatus call.
     */
    private TaskScheduler statusStore;

    /**
     * Must be called before any COMPLETE, CANCEL, FAIL or PAUSE event, because those handlers call
     * statusStore.getStatus without a null check.
     */
    void setStatusStore(TaskScheduler statusStore) {
        this.statusStore = statusStore;
    }

    DownloadEventDispatcher() {}

    /**
     * Checks the argument count and types for each event and silently ignores a call that does not
     * match. For example, UPDATE with (info, 5, 100) passes Integer values, fails the instanceof
     * Long test and is dropped, while (info, 5L, 100L) is accepted. A null event throws
     * NullPointerException from the switch.
     */
    public void dispatchEvent(TaskEvent event, Object... args) {
        switch (event) {
            case ADD:
                if (args.length == 1 && args[0] instanceof DownloadInfo)
                    onAdded((DownloadInfo)args[0]);
                break;
            case BEFORE:
                if (args.length == 1 && args[0] instanceof DownloadInfo)
                    onBefore((DownloadInfo)args[0]);
                break;
            case START:
                if (args.length == 1 && args[0] instanceof DownloadInfo)
                    onStart((DownloadInfo)args[0]);
                break;
            case AFTER:
                if (args.length == 2 && args[0] instanceof DownloadInfo && args[1] instanceof File)
                    onAfter((DownloadInfo)args[0], (File)args[1]);
                break;
            case COMPLETE:
                if (args.length == 2 && args[0] instanceof DownloadInfo && args[1] instanceof File)
                    onComplete((DownloadInfo) args[0], (File) args[1]);
                break;
            case CANCEL:
                if (args.length == 1 && args[0] instanceof DownloadInfo)
                    onCancel((DownloadInfo) args[0]);
                break;
            case FAIL:
                if (args.length == 2 && args[0] instanceof DownloadInfo && args[1] instanceof DownloadException)
                    onFail((DownloadInfo) args[0], (DownloadException)args[1]);
                break;
            case PAUSE:
                if (args.length == 1 && args[0] instanceof DownloadInfo)
                    onPause((DownloadInfo) args[0]);
                break;
            case RESUME:
                if (args.length == 1 && args[0] instanceof DownloadInfo)
                    onResume((DownloadInfo)args[0]);
                break;
            case UPDATE:
                if (args.length == 3 && args[0] instanceof DownloadInfo && args[1] instanceof Long && args[2] instanceof Long)
                    onUpdate((DownloadInfo)args[0], (Long)args[1], (Long)args[2]);
                break;
            case UPDATE_NOW:
                if (args.length == 3 && args[0] instanceof DownloadInfo && args[1] instanceof Long && args[2] instanceof Long)
                    onUpdateNow((DownloadInfo)args[0], (Long)args[1], (Long)args[2]);
                break;
            case REGISTER_GLOBAL:
                if (args.length == 1 && args[0] instanceof DownloadListener)
                    registerGlobalListener((DownloadListener)args[0]);
                break;
            case UNREGISTER_GLOBAL:
                if (args.length == 1 && args[0] instanceof DownloadListener)
                    unregisterGlobalListener((DownloadListener)args[0]);
                break;
            case REGISTER_SINGLE:
                if (args.length == 2 && args[0] instanceof DownloadInfo && args[1] instanceof DownloadListener)
                    registerSingleListener((DownloadInfo)args[0], (DownloadListener)args[1]);
                break;
            case UNREGISTER_SINGLE:
                if (args.length == 1 && args[0] instanceof DownloadInfo)
                    unregisterSingleListener((DownloadInfo)args[0]);
                break;
            case DATA_SOURCE_INITIALIZED:
                // Ignores args entirely and asks the DownloadManager singleton to restore its
                // tasks.
                DownloadManager.getInstance().restoreTasks();
                break;
        }
    }

    /**
     * The status is set on the calling thread right away, while the callbacks run later on the
     * handler's thread, so a listener may see a status already changed by a later event.
     */
    private void onAdded(final DownloadInfo info) {
        info.setStatus(DownloadStatus.WAITING);
        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadListener> listeners = singleListeners.get(info);
            for (final DownloadListener listener : listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdded(info);
                    }
                });
            }
        }
        // Global listeners are used only as a fallback for tasks with no single listeners.
        if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
            for (final DownloadListener listener : globalListeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdded(info);
                    }
                });
            }
        }
        DownloadLogger.info("onAdded -- url: " + info.getUrl());
    }

    /**
     * Unlike the other handlers, this one calls only the first single listener, synchronously on
     * the calling thread, and never reaches global listeners. A DownloadException it throws
     * becomes a normal failure through onFail.
     */
    private void onBefore(DownloadInfo info) {
        info.setStatus(DownloadStatus.BEFORE);
        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            DownloadListener listener = singleListeners.get(info).get(0);
            try {
                listener.onBefore(info);
            } catch (DownloadException e) {
                onFail(info, e);
            }
        }
    }

    private void onStart(final DownloadInfo info) {
        info.setStatus(DownloadStatus.RUNNING);
        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadListener> listeners = singleListeners.get(info);
            for (final DownloadListener listener : listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(info);
                    }
                });
            }
        }
        if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
            for (final DownloadListener listener : globalListeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(info);
                    }
                });
            }
        }
        DownloadLogger.info("onStarted -- url: " + info.getUrl());
    }

    /**
     * Works like onBefore: one synchronous call to the first single listener, with a thrown
     * DownloadException routed to onFail.
     */
    private void onAfter(DownloadInfo info, File file) {
        info.setStatus(DownloadStatus.AFTER);
        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            DownloadListener listener = singleListeners.get(info).get(0);
            try {
                listener.onAfter(info, file);
            } catch (DownloadException e) {
                onFail(info, e);
            }
        }
    }

    private void onComplete(final DownloadInfo info, final File file) {
        DownloadStatus status = statusStore.getStatus(info);
        if (status == DownloadStatus.BEFORE || status == DownloadStatus.RUNNING || status == DownloadStatus.AFTER) {
            info.setStatus(DownloadStatus.SILENT);
            statusStore.changeStatus(DownloadStatus.COMPLETED, info);
        }
        info.setStatus(DownloadStatus.COMPLETED);
        // Sends any buffered progress with current set to total, so {40, 100} is reported as (100,
        // 100). It is posted before the completion callbacks, so listeners see the full bar first.
        if (progressMap.containsKey(info)) {
            long[] progress = progressMap.get(info);
            onUpdateNow(info, progress[1], progress[1]);
        }
        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadListener> listeners = singleListeners.get(info);
            for (final DownloadListener listener : listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(info, file);
                    }
                });
            }
        }
        if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
            for (final DownloadListener listener : globalListeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(info, file);
                    }
                });
            }
        }
        DownloadLogger.info("onCompleted -- url " + info.getUrl());
        // Dropping the single listeners means any later event for this task falls through to the
        // global listeners.
        removeProgress(info);
        unregisterSingleListener(info);
    }

    private void onCancel(final DownloadInfo info) {
        // Uses the same SILENT-then-store sequence as onComplete, ending with CANCELED.
        DownloadStatus status = statusStore.getStatus(info);
        if (status == DownloadStatus.BEFORE || status == DownloadStatus.RUNNING || status == DownloadStatus.AFTER) {
            info.setStatus(DownloadStatus.SILENT);
            statusStore.changeStatus(DownloadStatus.CANCELED, info);
        }
        info.setStatus(DownloadStatus.CANCELED);
        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadListener> listeners = singleListeners.get(info);
            for (final DownloadListener listener : listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel(info);
                    }
                });
            }
        }
        if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
            for (final DownloadListener listener : globalListeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel(info);
                    }
                });
            }
        }
        DownloadLogger.info("onCanceled -- url: " + info.getUrl());
        // Removes the buffered progress without reporting it, unlike onComplete and onPause.
        removeProgress(info);
        unregisterSingleListener(info);
    }

    /**
     * Also reached from onBefore and onAfter when a listener throws, with the same status handling
     * as onCancel but ending in FAILED.
     */
    private void onFail(final DownloadInfo info, final DownloadException exception) {
        DownloadStatus status = statusStore.getStatus(info);
        if (status == DownloadStatus.BEFORE || status == DownloadStatus.RUNNING || status == DownloadStatus.AFTER) {
            info.setStatus(DownloadStatus.SILENT);
            statusStore.changeStatus(DownloadStatus.FAILED, info);
        }
        info.setStatus(DownloadStatus.FAILED);
        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadListener> listeners = singleListeners.get(info);
            for (final DownloadListener listener : listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(info, exception);
                    }
                });
            }
        }
        if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
            for (final DownloadListener listener : globalListeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(info, exception);
                    }
                });
            }
        }
        // exception.getMessage() may be null, which string concatenation prints as "null".
        DownloadLogger.error("onFailed -- url: " + info.getUrl() + " cause: " + exception.getMessage());
        removeProgress(info);
        unregisterSingleListener(info);
    }

    /**
     * Single listeners are kept after a pause so they still receive the later resume.
     */
    private void onPause(final DownloadInfo info) {
        DownloadStatus status = statusStore.getStatus(info);
        if (status == DownloadStatus.BEFORE || status == DownloadStatus.RUNNING || status == DownloadStatus.AFTER) {
            info.setStatus(DownloadStatus.SILENT);
            statusStore.changeStatus(DownloadStatus.PAUSED, info);
        }
        info.setStatus(DownloadStatus.PAUSED);
        if (progressMap.containsKey(info)) {
            long[] progress = progressMap.get(info);
            // Reports the buffered pair unchanged, for example {40, 100} stays (40, 100), so
            // listeners get the last position even if the throttle held it back.
            onUpdateNow(info, progress[0], progress[1]);
        }
        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadListener> listeners = singleListeners.get(info);
            for (final DownloadListener listener : listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPause(info);
                    }
                });
            }
        }
        // The log line and removeProgress run only when the task has no single listeners.
        // Otherwise the buffered entry stays in progressMap and can go out in the next throttled
        // flush.
        if (!singleListeners.containsKey(info)) {
            if (!globalListeners.isEmpty()) {
                for (final DownloadListener listener : globalListeners) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPause(info);
                        }
                    });
                }
            }
            DownloadLogger.info("onPaused -- url: " + info.getUrl());
            removeProgress(info);
        }
    }

    /**
     * Returns the task to WAITING, the same status onAdded sets, and leaves buffered progress and
     * listeners untouched.
     */
    private void onResume(final DownloadInfo info) {
        info.setStatus(DownloadStatus.WAITING);
        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadListener> listeners = singleListeners.get(info);
            for (final DownloadListener listener : listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResume(info);
                    }
                });
            }
        }
        if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
            for (final DownloadListener listener : globalListeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResume(info);
                    }
                });
            }
        }
        DownloadLogger.info("onResumed -- url: " + info.getUrl());
    }

    private void onUpdate(DownloadInfo info, long current, long total) {
        updateTime = System.currentTimeMillis();
        // Overwrites any earlier pair for the same task, so only the newest progress in each
        // window is delivered.
        progressMap.put(info, new long[] {current, total});
        // Progress is collected and delivered to listeners at most once every 1.5 seconds
        if (updateTime - lastNotifyTime > 1500) {
            lastNotifyTime = updateTime;
            if (!progressMap.isEmpty()) {
                // The isEmpty checks on progressMap cannot fail here because an entry was just
                // stored; the singleListeners check skips the nested loops when no task has its
                // own listeners.
                if (!singleListeners.isEmpty() && !progressMap.isEmpty()) {
                    // Every single listener receives only the progress of the task it was
                    // registered for. Global listeners receive only the entries of tasks that
                    // have no single listeners.
                    for (List<DownloadListener> listenerSet : singleListeners.values()) {
                        for (final DownloadListener listener : listenerSet) {
                            for(Map.Entry<DownloadInfo, long[]> entry: progressMap.entrySet()) {
                                final DownloadInfo entryInfo = entry.getKey();
                                // Compares list identity. Each task owns its own list object, so a
                                // listener in task A's list skips task B's entry even if the same
                                // listener object is also in B's list.
                                if (singleListeners.get(entryInfo) != listenerSet) continue;
                                final long[] entryProgress = entry.getValue();
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(entryInfo, entryProgress[0], entryProgress[1]);
                                    }
                                });
                                DownloadLogger.info("onUpdate -- url: " + entry.getKey().getUrl());
                            }
                        }
                    }
                }
                // Runs after the single pass within the same flush, so global callbacks are queued
                // behind the single ones.
                if (!globalListeners.isEmpty() && !progressMap.isEmpty()) {
                    for (final DownloadListener listener : globalListeners) {
                        for(Map.Entry<DownloadInfo, long[]> entry: progressMap.entrySet()) {
                            final DownloadInfo entryInfo = entry.getKey();
                            if (singleListeners.containsKey(entryInfo)) continue;
                            final long[] entryProgress = entry.getValue();
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(entryInfo, entryProgress[0], entryProgress[1]);
                                }
                            });
                            DownloadLogger.info("onUpdate -- url: " + entry.getKey().getUrl());
                        }
                    }
                }
                // Clearing after both passes means each buffered pair is delivered at most once,
                // and the next window starts empty.
                progressMap.clear();
            }
        }
    }

    /**
     * Sends the given pair at once, outside the throttle, and touches neither progressMap nor
     * lastNotifyTime.
     */
    private void onUpdateNow(final DownloadInfo info, final long current, final long total) {
        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadListener> listeners = singleListeners.get(info);
            for (final DownloadListener listener : listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(info, current, total);
                    }
                });
            }
        }
        // Same precedence rule as the other callbacks: globals hear this task's progress only when
        // it has no single listeners.
        if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
            for (final DownloadListener listener : globalListeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(info, current, total);
                    }
                });
            }
        }
        DownloadLogger.info("onUpdateNow -- url: " + info.getUrl());
    }

    /**
     * No duplicate check. See globalListeners.
     */
    private void registerGlobalListener(DownloadListener listener) {
        globalListeners.add(listener);
        DownloadLogger.info("global listener registered!");
    }

    /**
     * List.remove drops only the first equal element, so a listener registered twice needs two
     * unregister calls before it stops receiving callbacks.
     */
    private void unregisterGlobalListener(DownloadListener listener) {
        if (globalListeners.contains(listener)) {
            globalListeners.remove(listener);
            DownloadLogger.info("global listener unregistered!");
        } else {
            DownloadLogger.warn("global listener unregistered failed!");
        }
    }

    /**
     * Adds to the task's existing list when one exists. The same listener may be added twice and
     * then gets each callback twice.
     */
    private void registerSingleListener(DownloadInfo info, DownloadListener listener) {
        if (singleListeners.containsKey(info)) {
            singleListeners.get(info).add(listener);
        } else {
            List<DownloadListener> listenerSet = new ArrayList<>();
            listenerSet.add(listener);
            singleListeners.put(info, listenerSet);
        }
        DownloadLogger.info("single listener registered! -- url: " + info.getUrl());
    }

    /**
     * Removes every listener for the task at once. No event removes just one listener. After this,
     * the task's events go to the global listeners.
     */
    private void unregisterSingleListener(DownloadInfo info) {
        if (singleListeners.containsKey(info)) {
            singleListeners.remove(info);
            DownloadLogger.info("single listener unregistered! -- url: " + info.getUrl());
        } else {
            DownloadLogger.warn("single listener unregistered failed! -- url: " + info.getUrl());
        }
    }

    /**
     * Does nothing when the task has no buffered progress.
     */
    private void removeProgress(DownloadInfo info) {
        if (progressMap.containsKey(info)) progressMap.remove(info);
    }
}
