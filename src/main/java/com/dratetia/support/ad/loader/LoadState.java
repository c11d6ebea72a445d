/*
 * Closed set of ad load states. The private constructor lets only the three nested classes extend
 * it, and each has one shared INSTANCE, so states can be compared by identity.
 */
package com.dratetia.support.ad.loader;

/**
 * 广告加载状态
 *
 */
public abstract class LoadState {

    private LoadState() {
    }

    public static final class PendingState extends LoadState {
        public static final PendingState INSTANCE = new PendingState();

        private PendingState() {
            super();
        }
    }

    public static final class ReadyState extends LoadState {
        public static final ReadyState INSTANCE = new ReadyState();

        private ReadyState() {
            super();
        }
    }

    public static final class FailedState extends LoadState {
        public static final FailedState INSTANCE = new FailedState();

        private FailedState() {
            super();
        }
    }
}
