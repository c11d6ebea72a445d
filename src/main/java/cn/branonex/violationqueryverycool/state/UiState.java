/*
 * Closed hierarchy of UI states used by StateValue. Error is the one variant that holds values, a
 * message and an optional cause, while Cancelled, Empty, Idle, Loading, NetError and Success are
 * stateless singletons reached through INSTANCE. The private base constructor keeps subclassing
 * inside this class, and nested classes reach it through the marker overload.
 */
package cn.branonex.violationqueryverycool.state;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class UiState {

    private UiState() {
    }

    /**
     * The marker argument is unused; subclasses pass null.
     */
    public UiState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Cancelled
            extends UiState {
        public static final Cancelled INSTANCE = new Cancelled();

        private Cancelled() {
            super(null);
        }
    }

    public static final class Empty
            extends UiState {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
            super(null);
        }
    }

    public static final class Error
            extends UiState {
        private final Throwable cause;
        private final String message;

        public Error(String message, Throwable throwable) {
            super(null);
            this.message = message;
            this.cause = throwable;
        }

        // Bit 2 of the mask means the cause was left out and defaults to null.
        public Error(String message, Throwable throwable, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            // Example: mask 2 gives Error(message, null) whatever throwable was passed; mask 0
            // keeps the throwable; other bits are ignored.
            this(message, (mask & 2) != 0 ? null : throwable);
        }

        public final String getMessage() {
            return this.message;
        }
    }

    public static final class Idle
            extends UiState {
        public static final Idle INSTANCE = new Idle();

        private Idle() {
            super(null);
        }
    }

    public static final class Loading
            extends UiState {
        public static final Loading INSTANCE = new Loading();

        private Loading() {
            super(null);
        }
    }

    /** A request that never reached the server. */
    public static final class NetError
            extends UiState {
        public static final NetError INSTANCE = new NetError();

        private NetError() {
            super(null);
        }
    }

    public static final class Success
            extends UiState {
        /**
         * StateValue.Factory.success picks this singleton only for non-null data.
         */
        public static final Success INSTANCE = new Success();

        private Success() {
            super(null);
        }
    }
}
