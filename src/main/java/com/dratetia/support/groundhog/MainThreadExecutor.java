/*
 * An Executor that posts each task to the main looper to run later, in posting order.
 */
package com.dratetia.support.groundhog;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 主线程的执行器
 */
public final class MainThreadExecutor implements Executor {

    /**
     * Bound to the main looper no matter which thread creates the executor.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable r) {
        mainHandler.post(r);
    }
}
