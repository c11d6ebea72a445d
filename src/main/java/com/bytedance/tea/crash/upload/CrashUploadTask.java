package com.bytedance.tea.crash.upload;

import android.content.Context;

import com.bytedance.tea.crash.CrashContext;
import com.bytedance.tea.crash.cache.CrashFlusher;
import com.bytedance.tea.crash.core.CrashSender;
import com.bytedance.tea.crash.core.TaskExecutor;
import com.bytedance.tea.crash.util.CrashInfoCollector;
import com.bytedance.tea.crash.util.ExceptionLogger;

/**
 * The crash upload task. It sends the collected crash info and then runs the crash flusher.
 */
public final class CrashUploadTask implements Runnable {

    private Context context;

    private CrashUploadTask(Context context) {
        this.context = context;
    }

    /**
     * Runs only when the configured process name equals the package name; posting is delayed by
     * delayMills on the executor's handler.
     */
    public static void schedule(Context context, int delayMills) {
        try {
            // only schedule in the process named after the package
            if (!CrashContext.getConfig().getProcessName().equals(context.getPackageName())) {
                return;
            }
        }  catch (Exception ex) {
            // if the check fails, schedule anyway
        }
        // Also reached when reading the config throws, so a failure in the check never blocks the
        // upload.
        final CrashUploadTask crashUploadTask = new CrashUploadTask(context);
        // 提交上传任务
        TaskExecutor.getHandler().postDelayed(crashUploadTask, delayMills);
    }

    public static void schedule(Context context) {
        schedule(context, 0);
    }

    @Override
    public void run() {
        // send the crash info.
        try {
            new CrashSender(context)
                    .send(CrashInfoCollector.collect(context));
        } catch (final Throwable ex) {
            ExceptionLogger.log(ex);
        } finally {
            // In finally so the flusher runs whether the send succeeded or threw.
            CrashFlusher.getInstance(TaskExecutor.getHandler(), context).flush();
        }
    }
}
