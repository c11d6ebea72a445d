/*
 * A closed set of request states: Loading and Idle are shared singletons, while Error wraps an
 * optional throwable. Each nested subclass reaches the private constructor through the marker
 * overload.
 */
package cn.branonex.baojia.result;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Result {
    private Result() {
    }

    public Result(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Loading extends Result {

        /**
         * One shared instance, so this state can be compared by identity.
         */
        public static final Loading INSTANCE = new Loading();

        private Loading() {
            super(null);
        }
    }

    public static final class Idle extends Result {

        public static final Idle INSTANCE = new Idle();

        private Idle() {
            super(null);
        }
    }

    public static final class Error extends Result {
        private final Throwable error;

        public Error(Throwable error) {
            super(null);
            this.error = error;
        }

        // Bit 0 of the mask marks the error argument as defaulted.
        public Error(Throwable error, int defaultsMask, DefaultConstructorMarker marker) {
            this((defaultsMask & 1) != 0 ? null : error);
        }

        public final Throwable getError() {
            return this.error;
        }

        /**
         * Passes mask 1, so the error argument is dropped and getError returns null.
         */
        public Error() {
            this(null, 1, null);
        }
    }
}
