/*
 * Tracks each DownloadInfo through a waiting queue, a running map, a completed list and a paused
 * list, and moves it between them in changeStatus, a state machine keyed on the info's current
 * status. A dispatch thread started in the constructor takes waiting tasks, wraps each in a
 * DownloadTask and submits it to a ten-thread pool, keeping at most maxConcurrent unsettled.
 * DownloadManager reaches it through enqueue, pause, cancel and getStatus. setEventDispatcher must
 * be called before the first transition, since most transitions emit an event. enqueueAll,
 * markCompleted and markPaused restore saved state directly, without events.
 */
package com.dratetia.support.download;

import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.log.DownloadLogger;
import com.dratetia.support.download.state.DownloadStatus;
import com.dratetia.support.download.state.TaskEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskScheduler {

    // 等待中的下载任务
    private volatile BlockingQueue<DownloadInfo> waitingQueue = new LinkedBlockingQueue<>();
    // 运行中的下载任务
    private volatile Map<DownloadInfo, DownloadTask> runningTasks = Collections.synchronizedMap(new HashMap<>());
    // 已完成的下载任务
    private volatile List<DownloadInfo> completedTasks = Collections.synchronizedList(new ArrayList<>());
    // 已暂停的下载任务
    private volatile List<DownloadInfo> pausedTasks = Collections.synchronizedList(new ArrayList<>());

    // 下载任务处理线程池
    private ExecutorService executor = Executors.newFixedThreadPool(10);
    // 同时进行的最大下载数量
    private int maxConcurrent = 3;
    // 当前正在处理的下载任务数量
    private AtomicInteger runningCount;

    /**
     * Supplies the file namer used by getStatus and is passed into each DownloadTask.
     */
    private DownloadConfig config;
    /**
     * Set after construction through setEventDispatcher. Each DownloadTask captures the value
     * current when it is created.
     */
    private DownloadEventDispatcher eventDispatcher;

    /**
     * Creates the running counter and starts the dispatch thread at once, so the scheduler is live
     * as soon as it is built.
     */
    TaskScheduler(DownloadConfig config) {
        this.config = config;
        this.runningCount = new AtomicInteger(0);

        Runnable dispatchLoop = new Runnable() {
            @Override
            public void run() {
                while (true) {
                    DownloadInfo downloadInfo = takeNextTask();
                    if (downloadInfo == null) {
                        return;
                    }

                    // The map entry lets changeStatus forward pause and cancel to this task object
                    // while it is in flight.
                    DownloadTask downloadTask = new DownloadTask(downloadInfo, config, eventDispatcher);
                    runningTasks.put(downloadInfo, downloadTask);
                    // The counter rises here and falls only in the SILENT branch of changeStatus,
                    // so it counts tasks handed to the pool but not yet settled.
                    runningCount.getAndIncrement();
                    // Only this thread increments the counter, and it takes a task only while the
                    // count is below 3. The pool has 10 threads, but at most 3 submitted tasks are
                    // ever unsettled at once.
                    executor.submit(downloadTask);
                }
            }

            DownloadInfo takeNextTask() {
                while (true) {
                    // Blocks on take only while below the limit, and polls every second at the
                    // limit. Example: with 3 tasks running, it sleeps until a SILENT transition
                    // drops the count to 2, then waits for the next queued task.
                    if (runningCount.get() < maxConcurrent) {
                        try {
                            DownloadInfo downloadInfo = waitingQueue.take();
                            if (downloadInfo != null) {
                                DownloadLogger.debug("get downloadInfo, url: " + downloadInfo.getUrl());
                                return downloadInfo;
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            Thread.sleep(1_000);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        };
        new Thread(dispatchLoop).start();
    }

    /**
     * 等候下载
     */
    void enqueue(DownloadInfo downloadInfo) {
        // Each control only names a target status. What actually happens depends on the current
        // status, as decided in changeStatus.
        changeStatus(DownloadStatus.WAITING, downloadInfo);
    }

    /**
     * 取消下载
     */
    void cancel(DownloadInfo downloadInfo) {
        changeStatus(DownloadStatus.CANCELED, downloadInfo);
    }

    /**
     * 暂停下载
     */
    void pause(DownloadInfo downloadInfo) {
        changeStatus(DownloadStatus.PAUSED, downloadInfo);
    }

    /**
     * 切换下载任务状态
     *
     * @param downloadInfo
     * @param target 目标状态
     */
    void changeStatus(DownloadStatus target, DownloadInfo downloadInfo) {
        // Any transition not listed throws DownloadException with code 1. It is caught below and
        // sent as a FAIL event, so it never reaches the caller.
        try {
            // getStatus prefers the status stored on the info, then membership in the collections,
            // then a file on disk.
            switch (getStatus(downloadInfo)) {
                case UNKNOWN:
                    if (target == DownloadStatus.WAITING) {
                        // ADD is sent before the offer, so it precedes any pickup by the dispatch
                        // thread.
                        eventDispatcher.dispatchEvent(TaskEvent.ADD, downloadInfo);
                        waitingQueue.offer(downloadInfo);
                    } else {
                        throw new DownloadException("unsupported task control: UNKNOWN->" + target, 1);
                    }
                    break;
                case WAITING:
                    if (target == DownloadStatus.CANCELED) {
                        eventDispatcher.dispatchEvent(TaskEvent.CANCEL, downloadInfo);
                        waitingQueue.remove(downloadInfo);
                    } else if (target == DownloadStatus.PAUSED) {
                        eventDispatcher.dispatchEvent(TaskEvent.PAUSE, downloadInfo);
                        // A waiting task never entered runningTasks, so pausing it moves it to
                        // pausedTasks and leaves the counter untouched.
                        pausedTasks.add(downloadInfo);
                        waitingQueue.remove(downloadInfo);
                    } else {
                        throw new DownloadException("unsupported task control: WAITING->" + target, 1);
                    }
                    break;
                case RUNNING:
                    // RUNNING, BEFORE and AFTER are all in-flight states. Pause and cancel are
                    // forwarded to the DownloadTask in runningTasks, the next step (AFTER, RUNNING
                    // or COMPLETED respectively) is accepted without action, and a new WAITING
                    // request is logged and dropped.
                    if (target == DownloadStatus.AFTER) {
                        // 正常流转，无需处理
                    } else if (target == DownloadStatus.CANCELED) {
                        runningTasks.get(downloadInfo).cancel();
                    } else if (target == DownloadStatus.PAUSED) {
                        runningTasks.get(downloadInfo).pause();
                    } else if (target == DownloadStatus.WAITING) {
                        DownloadLogger.error("the task is running, ignore the new task!" + downloadInfo.getUrl());
                    } else {
                        throw new DownloadException("unsupported task control: RUNNING->" + target, 1);
                    }
                    break;
                case BEFORE:
                    if (target == DownloadStatus.RUNNING) {
                        // 正常流转，无需处理
                    } else if (target == DownloadStatus.CANCELED) {
                        runningTasks.get(downloadInfo).cancel();
                    } else if (target == DownloadStatus.PAUSED) {
                        runningTasks.get(downloadInfo).pause();
                    } else if (target == DownloadStatus.WAITING) {
                        DownloadLogger.error("the task is running, ignore the new task!" + downloadInfo.getUrl());
                    } else {
                        throw new DownloadException("unsupported task control: BEFORE->" + target, 1);
                    }
                    break;
                case AFTER:
                    if (target == DownloadStatus.COMPLETED) {
                        // 正常流转，无需处理
                    } else if (target == DownloadStatus.CANCELED) {
                        runningTasks.get(downloadInfo).cancel();
                    } else if (target == DownloadStatus.PAUSED) {
                        runningTasks.get(downloadInfo).pause();
                    } else if (target == DownloadStatus.WAITING) {
                        DownloadLogger.error("the task is running, ignore the new task!" + downloadInfo.getUrl());
                    } else {
                        throw new DownloadException("unsupported task control: AFTER->" + target, 1);
                    }
                    break;
                case PAUSED:
                    // Resuming re-queues the task with a RESUME event rather than ADD.
                    if (target == DownloadStatus.WAITING) {
                        eventDispatcher.dispatchEvent(TaskEvent.RESUME, downloadInfo);
                        waitingQueue.offer(downloadInfo);
                        pausedTasks.remove(downloadInfo);
                    } else if (target == DownloadStatus.CANCELED) {
                        eventDispatcher.dispatchEvent(TaskEvent.CANCEL, downloadInfo);
                        pausedTasks.remove(downloadInfo);
                    } else {
                        throw new DownloadException("unsupported task control: PAUSED->" + target, 1);
                    }
                    break;
                case COMPLETED:
                    // A completed task can be downloaded again by requesting WAITING, including
                    // one found only as a file on disk; in that case completedTasks.remove simply
                    // finds nothing.
                    if (target == DownloadStatus.WAITING) {
                        eventDispatcher.dispatchEvent(TaskEvent.ADD, downloadInfo);
                        waitingQueue.offer(downloadInfo);
                        completedTasks.remove(downloadInfo);
                    } else if (target == DownloadStatus.CANCELED) {
                        eventDispatcher.dispatchEvent(TaskEvent.CANCEL, downloadInfo);
                        completedTasks.remove(downloadInfo);
                    } else {
                        throw new DownloadException("unsupported task control: COMPLETED->" + target, 1);
                    }
                    break;
                // SILENT settles a run. For every accepted target the info leaves runningTasks and
                // the counter drops by one, freeing a slot for the dispatch loop. Only COMPLETED
                // and PAUSED also record the info in a list, and no event is sent.
                case SILENT:
                    if (target == DownloadStatus.COMPLETED) {
                        completedTasks.add(downloadInfo);
                        runningTasks.remove(downloadInfo);
                        runningCount.getAndDecrement();
                    } else if (target == DownloadStatus.CANCELED) {
                        runningTasks.remove(downloadInfo);
                        runningCount.getAndDecrement();
                    } else if (target == DownloadStatus.PAUSED) {
                        pausedTasks.add(downloadInfo);
                        runningTasks.remove(downloadInfo);
                        runningCount.getAndDecrement();
                    } else if (target == DownloadStatus.FAILED) {
                        runningTasks.remove(downloadInfo);
                        runningCount.getAndDecrement();
                    } else {
                        throw new DownloadException("unsupported task control: SILENT->" + target, 1);
                    }
                    break;
            }
        } catch (DownloadException e) {
            // The FAIL event carries the exception, so listeners learn of rejected controls.
            eventDispatcher.dispatchEvent(TaskEvent.FAIL, downloadInfo, e);
        }
    }

    DownloadStatus getStatus(DownloadInfo downloadInfo) {
        // A status stored on the info wins. Infos restored by enqueueAll, markCompleted or
        // markPaused are therefore judged by that field, not by collection membership.
        if (downloadInfo.getStatus() != DownloadStatus.UNKNOWN) {
            return downloadInfo.getStatus();
        }

        // The collections are checked in this order, so an info present in several reports the
        // first match.
        if (waitingQueue.contains(downloadInfo)) {
            return DownloadStatus.WAITING;
        }

        if (runningTasks.containsKey(downloadInfo)) {
            return DownloadStatus.RUNNING;
        }

        if (completedTasks.contains(downloadInfo)) {
            return DownloadStatus.COMPLETED;
        }

        if (pausedTasks.contains(downloadInfo)) {
            return DownloadStatus.PAUSED;
        }

        // 扫描本地文件
        File checkFile = new File(downloadInfo.getSavePath(), config.getFileNamer().toFileName(downloadInfo.getUrl()));
        // A regular file at the save path, under the namer's name for the url, counts as COMPLETED
        // even if this scheduler never saw the task; a directory of that name does not.
        if (checkFile.exists() && checkFile.isFile()) {
            return DownloadStatus.COMPLETED;
        }

        // UNKNOWN means the info is untracked and has no file on disk, and WAITING is the only
        // target changeStatus accepts from it.
        return DownloadStatus.UNKNOWN;
    }

    /**
     * Must be called before the first transition; init calls it right after constructing the
     * scheduler.
     */
    void setEventDispatcher(DownloadEventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    /**
     * Each info is offered as given, with no event and no transition check. The WAITING status set
     * on it makes getStatus report WAITING from the field.
     */
    void enqueueAll(List<DownloadInfo> downloadInfos) {
        for (DownloadInfo downloadInfo : downloadInfos) {
            downloadInfo.setStatus(DownloadStatus.WAITING);
            waitingQueue.offer(downloadInfo);
        }
    }

    /**
     * Marks restored infos as completed without events. A later WAITING request re-queues one
     * through the COMPLETED branch of changeStatus.
     */
    void markCompleted(List<DownloadInfo> downloadInfos) {
        for (DownloadInfo downloadInfo : downloadInfos) {
            downloadInfo.setStatus(DownloadStatus.COMPLETED);
            completedTasks.add(downloadInfo);
        }
    }

    /**
     * Paused infos are only recorded. They stay in pausedTasks until a WAITING request resumes
     * them or a CANCELED request removes them.
     */
    void markPaused(List<DownloadInfo> downloadInfos) {
        for (DownloadInfo downloadInfo : downloadInfos) {
            downloadInfo.setStatus(DownloadStatus.PAUSED);
            pausedTasks.add(downloadInfo);
        }
    }
}
