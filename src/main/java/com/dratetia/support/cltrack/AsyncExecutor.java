/*
 * Runs submitted tasks in submission order on one shared background thread.
 */
package com.dratetia.support.cltrack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncExecutor {

    /**
     * A pool of one thread, so queued tasks never overlap.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);

    public static void execute(Runnable command) {
        try {
            executor.submit(command);
        } catch (Exception e) {
            executor.shutdown();
        }
    }

}
