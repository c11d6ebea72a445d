/*
 * Closed set of screen states: the base constructor is private, so only the nested classes extend
 * it, each calling the public marker overload with null.
 */
package cn.branonex.violationqueryverycool.state;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ScreenState {

    private ScreenState() {
    }

    public ScreenState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Cancelled
            extends ScreenState {
        /**
         * Stateless states are shared singletons, so callers can compare them by identity.
         */
        public static final Cancelled INSTANCE = new Cancelled();

        private Cancelled() {
            super(null);
        }
    }

    public static final class Empty
            extends ScreenState {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
            super(null);
        }
    }

    public static final class Error
            extends ScreenState {
        private final Throwable cause;
        private final String message;

        /**
         * Error is a new object for each failure because it carries its own message and cause.
         */
        public Error(String message, Throwable throwable) {
            super(null);
            this.message = message;
            this.cause = throwable;
        }

        public final String getMessage() {
            return this.message;
        }
    }

    public static final class Idle
            extends ScreenState {
        public static final Idle INSTANCE = new Idle();

        private Idle() {
            super(null);
        }
    }
}
