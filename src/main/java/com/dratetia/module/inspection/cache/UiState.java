/*
 * A closed set of screen states. Idle, Loading, Success, Failure, Empty, Cancelled and Retry each
 * have exactly one shared instance, so code can test the state with instanceof or compare
 * instances by reference.
 */
package com.dratetia.module.inspection.cache;

public abstract class UiState {

    /**
     * A private constructor means only the nested classes here can extend UiState, which keeps the
     * set of states fixed.
     */
    private UiState() {

    }

    public static final class Idle extends UiState {

        /**
         * Each state class also has a private constructor, so this instance is the only one, and
         * reference comparison is reliable.
         */
        public static final Idle instance = new Idle();

        private Idle() {
            super();
        }
    }

    public static final class Loading extends UiState {
        public static final Loading instance = new Loading();
        private Loading() {
            super();
        }
    }

    public static final class Success extends UiState {
        public static final Success instance = new Success();

        private Success() {
            super();
        }
    }

    public static final class Failure extends UiState {
        public static final Failure instance = new Failure();

        private Failure() {
            super();
        }
    }

    public static final class Empty extends UiState {
        public static final Empty instance = new Empty();

        private Empty() {
            super();
        }
    }

    public static final class Cancelled extends UiState {
        public static final Cancelled instance = new Cancelled();

        private Cancelled() {
            super();
        }
    }

    public static final class Retry extends UiState {
        public static final Retry instance = new Retry();

        private Retry() {
            super();
        }
    }
}
