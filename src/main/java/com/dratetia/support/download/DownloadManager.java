/*
 * Singleton front end for downloads. Each request needs a DownloadInfo with a non-empty url and
 * save path; start, pause and cancel then go to TaskScheduler, while listener registration and
 * removal become events on DownloadEventDispatcher. init must run first: it builds the scheduler,
 * requester and dispatcher from the config and wires the dispatcher into the scheduler and the
 * repository. While the repository is not ready, control requests are parked in pendingActions,
 * and a background worker replays them once it becomes ready. restoreTasks rebuilds the
 * scheduler's lists from the tasks the repository has saved.
 */
package com.dratetia.support.download;

import android.text.TextUtils;
import android.util.Pair;

import com.dratetia.support.download.repository.DownloadRepository;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.DownloadListener;
import com.dratetia.support.download.log.DownloadLogger;
import com.dratetia.support.download.state.DownloadStatus;
import com.dratetia.support.download.state.TaskAction;
import com.dratetia.support.download.state.TaskEvent;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class DownloadManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile DownloadManager instance;

    /**
     * The unlocked null check skips synchronization once the instance exists. The second check
     * inside the lock stops two racing threads from each creating one.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    // 下载管理器配置
    private DownloadConfig config;

    // 下载数据仓库，负责读取本地下载状态
    private DownloadRepository repository;
    /**
     * Carries listener registration and task events. It is built in init and shared with the
     * scheduler and the repository.
     */
    private DownloadEventDispatcher eventDispatcher;
    // 下载调度，负责调度下载任务，将任务交给下载器执行
    private TaskScheduler scheduler;
    // 下载器，负责具体执行下载
    private DownloadRequester downloader;

    // 因状态未同步而暂缓执行的下载行为
    private BlockingQueue<Pair<DownloadInfo, TaskAction>> pendingActions = new LinkedBlockingQueue<>();
    /**
     * Background thread that replays pendingActions. It is null until the first deferred action
     * arrives.
     */
    private Thread workerThread = null;

    private DownloadManager() {
    }

    /**
     * 初始化下载管理器
     */
    public synchronized void init(DownloadConfig config) {
        // A null config is rejected even when the manager is already initialized.
        if (config == null) {
            throw new NullPointerException("DownloadManager can not be initialized with null");
        }

        // Only the first init takes effect. A later call only logs a warning and keeps the
        // existing config and wiring.
        if (this.config == null) {
            DownloadLogger.debug("initialized DownloadManager with configuration");
            this.config = config;
            this.repository = config.repository;
            this.eventDispatcher = new DownloadEventDispatcher();
            this.scheduler = new TaskScheduler(config);
            this.downloader = new DownloadRequester(config);

            // The dispatcher reads task status from the scheduler, and the scheduler and
            // repository report through the dispatcher. All three must be wired before any
            // download call.
            this.eventDispatcher.setStatusStore(scheduler); // 下载状态源
            this.scheduler.setEventDispatcher(eventDispatcher); // 事件派发
            this.repository.setEventDispatcher(eventDispatcher); // 事件派发
        } else {
            DownloadLogger.warn("Try to initialized DownloadManager which has been initialized. " +
                    "To re-init DownloadManager with new configuration call DownloaderManager.destroy() at first.");
        }
    }

    /**
     * 下载
     *
     * @param downloadInfo
     */
    public void download(DownloadInfo downloadInfo) {
        // Throws IllegalStateException before init.
        checkInitialized();

        if (isValidInfo(downloadInfo)) {
            // While the repository is still loading, the start is deferred to the worker in
            // enqueueAction instead of reaching the scheduler.
            if (!repository.isReady()) {
                enqueueAction(downloadInfo, TaskAction.START);
            } else {
                // From UNKNOWN, PAUSED or COMPLETED the scheduler queues the task. A task that is
                // already running is logged and ignored, and one that is already waiting produces
                // a FAIL event.
                scheduler.enqueue(downloadInfo);
            }
        } else {
            // An invalid info also triggers UNREGISTER_SINGLE, which drops any per-download
            // listener for it.
            DownloadLogger.error("url and savePath must not be null or empty");
            // 下载任务不合法，注销其监听器
            eventDispatcher.dispatchEvent(TaskEvent.UNREGISTER_SINGLE, downloadInfo);
        }
    }

    /**
     * 注册本次下载的监听器，并下载文件
     *
     * @param downloadInfo      下载信息
     * @param downloadingListener 监听器
     */
    public void download(DownloadInfo downloadInfo, DownloadListener downloadingListener) {
        // The download starts only if registration succeeds, and registration needs a valid info
        // and a non-null listener.
        if (!registerListener(downloadInfo, downloadingListener)) {
            DownloadLogger.error("downloadingListener is null");
            return;
        }
        download(downloadInfo);
    }

    /**
     * 注册本次下载的监听器，并下载文件
     *
     * @param url              下载链接
     * @param downloadingListener 监听器
     */
    public void download(String url, DownloadListener downloadingListener) {
        // Saves into the configured download directory. The listener registration is dispatched
        // before the download request.
        DownloadInfo downloadInfo = new DownloadInfo(url, config.downloadDirectory);
        if (!registerListener(downloadInfo, downloadingListener)) {
            DownloadLogger.warn("downloadingListener is null");
            return;
        }
        download(downloadInfo);
    }

    /**
     * 下载
     *
     * @param url 文件下载链接
     */
    public void download(String url) {
        // Builds an info for the configured download directory and passes it to the validating
        // overload.
        download(new DownloadInfo(url, config.downloadDirectory));
    }

    /**
     * 暂停下载
     *
     * @param downloadInfo
     */
    public void pause(DownloadInfo downloadInfo) {
        checkInitialized();

        if (isValidInfo(downloadInfo)) {
            if (!repository.isReady()) {
                enqueueAction(downloadInfo, TaskAction.PAUSE);
            } else {
                scheduler.pause(downloadInfo);
            }
        } else {
            DownloadLogger.error("url and savePath must not be null or empty");
        }
    }

    /**
     * 终止下载
     *
     * @param downloadInfo
     */
    public void cancel(DownloadInfo downloadInfo) {
        checkInitialized();

        if (isValidInfo(downloadInfo)) {
            if (!repository.isReady()) {
                enqueueAction(downloadInfo, TaskAction.CANCEL);
            } else {
                scheduler.cancel(downloadInfo);
            }
        } else {
            DownloadLogger.error("url and savePath must not be null or empty");
        }
    }

    /**
     * 取消下载请求
     *
     * @param url 文件下载链接
     */
    public void pause(String url) {
        cancel(new DownloadInfo(url, config.getDefaultSavePath()));
    }

    /**
     * 获取下载状态
     *
     * @param downloadInfo
     * @return
     */
    public DownloadStatus getStatus(DownloadInfo downloadInfo) {
        // Status comes from the scheduler even while the repository is still loading; this query
        // is never deferred.
        checkInitialized();
        if (isValidInfo(downloadInfo)) {
            return scheduler.getStatus(downloadInfo);
        } else {
            DownloadLogger.warn("url and savePath must not be null or empty");
            // An invalid info reports UNKNOWN instead of throwing.
            return DownloadStatus.UNKNOWN;
        }
    }

    public DownloadStatus getStatus(String url) {
        return getStatus(new DownloadInfo(url, config.getDefaultSavePath()));
    }

    /**
     * 注册全局下载监听器
     *
     * @param downloadingListener 监听器
     * @return 注册是否成功
     */
    public boolean registerGlobalListener(DownloadListener downloadingListener) {
        if (downloadingListener == null) {
            DownloadLogger.warn("downloadingListener is null");
            return false;
        }
        eventDispatcher.dispatchEvent(TaskEvent.REGISTER_GLOBAL, downloadingListener);
        return true;
    }

    /**
     * 注册本次下载的监听器
     *
     * @param downloadInfo   下载信息
     * @param downloadingListener 监听器
     * @return 注册是否成功
     */
    public boolean registerListener(DownloadInfo downloadInfo, DownloadListener downloadingListener) {
        // Returns false and registers nothing for an invalid info or a null listener.
        if (isValidInfo(downloadInfo)) {
            if (downloadingListener == null) {
                DownloadLogger.warn("downloadingListener is null");
                return false;
            }
            eventDispatcher.dispatchEvent(TaskEvent.REGISTER_SINGLE, downloadInfo, downloadingListener);
            return true;
        } else {
            DownloadLogger.warn("url and savePath must not be null or empty");
            return false;
        }
    }

    /**
     * 注销全局下载监听器
     *
     * @param downloadingListener 监听器
     * @return 注销是否成功
     */
    public boolean unregisterGlobalListener(DownloadListener downloadingListener) {
        if (downloadingListener == null) {
            DownloadLogger.warn("downloadingListener is null");
            return false;
        }
        eventDispatcher.dispatchEvent(TaskEvent.UNREGISTER_GLOBAL, downloadingListener);
        return true;
    }

    /**
     * 注销本次下载的监听器
     *
     * @param downloadInfo 下载信息
     * @return 注销是否成功
     */
    public boolean unregisterListener(DownloadInfo downloadInfo) {
        // Only validity is checked, so removing an info that never had a listener still returns
        // true.
        if (isValidInfo(downloadInfo)) {
            eventDispatcher.dispatchEvent(TaskEvent.UNREGISTER_SINGLE, downloadInfo);
            return true;
        } else {
            DownloadLogger.warn("url and savePath must not be null or empty");
            return false;
        }
    }

    private void checkInitialized() {
        if (config == null) {
            throw new IllegalStateException("DownloadManager must be initialized with configuration before using it");
        }
    }

    /**
     * Both url and save path must be non-empty, and TextUtils.isEmpty treats null as empty.
     */
    private boolean isValidInfo(DownloadInfo downloadInfo) {
        return !TextUtils.isEmpty(downloadInfo.getUrl()) && !TextUtils.isEmpty(downloadInfo.getSavePath());
    }

    /**
     * Synchronized so that the duplicate scan, the offer and the worker start happen as one step
     * across callers.
     */
    private synchronized void enqueueAction(DownloadInfo downloadInfo, TaskAction action) {
        // 同一下载任务的同一操作仅允许放到队列中1次
        boolean enqueueable = true;
        // Duplicates are matched by reference. The same DownloadInfo object with the same action
        // is queued once, but a second object with an equal url gets its own entry.
        for (Pair<DownloadInfo, TaskAction> pendingAction : pendingActions) {
            if (pendingAction.first == downloadInfo && pendingAction.second == action) {
                enqueueable = false;
                break;
            }
        }
        if (enqueueable) {
            pendingActions.offer(new Pair<>(downloadInfo, action));
        }

        // A new Runnable is built on every call, but it runs only if a new worker thread is
        // started below.
        Runnable worker = new Runnable() {
            @Override
            public void run() {
                int attempt = 0;
                // 最大尝试10次，共10s
                while (attempt < 10 && !repository.isReady()) {
                    // Up to 10 checks, one second apart. Example: if the repository becomes ready
                    // during the second sleep, the next check exits the loop after two sleeps,
                    // about 2 s.
                    attempt++;
                    try {
                        // An interrupt only cuts this wait short; it still counts as one attempt.
                        Thread.sleep(1_000);
                    } catch (InterruptedException e) {
                    }
                }

                // Throws only if the repository is still not ready after the last wait.
                if (!repository.isReady()) {
                    // The exception ends this worker with the queued actions still pending. A
                    // later enqueueAction starts a new worker, because this one is no longer
                    // alive.
                    throw new RuntimeException(new DownloadException("等待数据源初始化超時", 13));
                }

                // Drains the whole queue, including actions added while the loop runs. Each replay
                // re-enters the public method, which now passes its isReady check.
                while (!pendingActions.isEmpty()) {
                    Pair<DownloadInfo, TaskAction> pair = pendingActions.poll();
                    switch (pair.second) {
                        case START:
                            download(pair.first);
                            break;
                        case CANCEL:
                            cancel(pair.first);
                            break;
                        case PAUSE:
                            pause(pair.first);
                            break;
                        // CHECK only queries the status, and the result is discarded.
                        case CHECK:
                            getStatus(pair.first);
                            break;
                    }
                }
            }
        };

        // A new worker is started when none exists or the previous one has ended.
        if (workerThread == null || !workerThread.isAlive()) {
            // A worker that is still alive keeps polling until the queue is empty, so it also
            // picks up the entry offered above.
            workerThread = new Thread(worker);
            workerThread.start();
        }
    }

    /**
     * Null lists from the repository are skipped here, because the scheduler's loops do not check
     * for null.
     */
    private void enqueueAll(List<DownloadInfo> downloadInfos) {
        if (downloadInfos == null) {
            return;
        }
        scheduler.enqueueAll(downloadInfos);
    }

    private void pauseAll(List<DownloadInfo> downloadInfos) {
        if (downloadInfos == null) {
            return;
        }
        scheduler.markPaused(downloadInfos);
    }

    private void cancelAll(List<DownloadInfo> downloadInfos) {
        if (downloadInfos == null) {
            return;
        }
        scheduler.markCompleted(downloadInfos);
    }

    /**
     * Completed and paused tasks are only marked, while waiting ones go into the queue, where the
     * dispatch thread may start them at once. There is no init check; this relies on the
     * repository and scheduler set by init.
     */
    public void restoreTasks() {
        cancelAll(repository.getCompletedTasks());
        pauseAll(repository.getPausedTasks());
        enqueueAll(repository.getWaitingTasks());
    }

    public File getDownloadedFile(String url) {
        checkInitialized();

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Looks only in the configured download directory, under the name fileNamer derives from
        // the url, so a file saved to another savePath is not found.
        File localFile = new File(config.downloadDirectory, config.fileNamer.toFileName(url));
        if (localFile.exists() && localFile.isFile()) {
            return localFile;
        } else {
            return null;
        }
    }

    /**
     * Creates the directory on demand. A failed mkdirs is not reported, and the configured path is
     * returned either way.
     */
    public String getDownloadDirectory() {
        checkInitialized();
        File downloadDirectory = new File(config.downloadDirectory);
        if (!downloadDirectory.exists()) {
            downloadDirectory.mkdirs();
        }
        return config.downloadDirectory;
    }
}
