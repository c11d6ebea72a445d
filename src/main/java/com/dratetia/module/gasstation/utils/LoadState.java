/*
 * Models a load state as one of three singletons: idle, ready or loading.
 */
package com.dratetia.module.gasstation.utils;

/**
 * The private constructor lets only the nested classes extend this one, so comparing against the
 * three instances covers every case.
 */
public abstract class LoadState {
    private LoadState() {
    }

    public final static class IdleState extends LoadState {
        public final static IdleState instance = new IdleState();

        private IdleState() {
        }
    }

    public final static class ReadyState extends LoadState {
        public final static ReadyState instance = new ReadyState();

        private ReadyState() {
        }
    }

    public final static class LoadingState extends LoadState {
        public final static LoadingState instance = new LoadingState();

        private LoadingState() {
        }
    }
}
