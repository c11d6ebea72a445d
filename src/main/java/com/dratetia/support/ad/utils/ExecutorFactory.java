/*
 * A Function0 that builds the thread pool TaskExecutor holds lazily. Every invoke creates a new
 * pool, so the lazy holder is what keeps it to one.
 */
package com.dratetia.support.ad.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ExecutorFactory
        extends Lambda
        implements Function0 {
    public static final ExecutorFactory INSTANCE = new ExecutorFactory();

    @NotNull
    public final ThreadPoolExecutor createExecutor() {
        // The pool has six core threads, a maximum of twelve, and a 20-second idle timeout.
        // Because the queue is unbounded, no more than six threads ever run, and later tasks wait
        // in the queue.
        return
                new ThreadPoolExecutor(6, 12, 20L, TimeUnit.SECONDS, (BlockingQueue) (new LinkedBlockingQueue()));
    }


    @Override
    public Object invoke() {
        return this.createExecutor();
    }

    ExecutorFactory() {
        super(0);
    }
}
