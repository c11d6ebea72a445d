/*
 * Models the states a result can be in: shared Loading, Success and Empty singletons, and Failure
 * instances that carry a message and an optional cause. Resource.Factory.wrap picks Success or
 * Empty from its value.
 */
package com.dratetia.libraries.cllive.data;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ResultState {
    private ResultState() {
    }

    /**
     * The marker is unused; it only selects this overload, which runs the private no-argument
     * constructor.
     */
    public ResultState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Loading extends ResultState {
        public static final Loading INSTANCE = new Loading();

        private Loading() {
            super(null);
        }
    }

    public static final class Failure extends ResultState {
        private final Throwable cause;
        private final String message;

        public Failure(String message, Throwable cause) {
            super(null);
            this.message = message;
            this.cause = cause;
        }

        // Default-argument form: bit 2 of the mask leaves the cause out
        public Failure(String message, Throwable cause, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            // Mask 2 or 3 drops the cause to null, while mask 0 or 1 keeps the given cause.
            this(message, (mask & 2) != 0 ? null : cause);
        }
    }

    public static final class Success extends ResultState {
        public static final Success INSTANCE = new Success();

        private Success() {
            super(null);
        }
    }

    public static final class Empty extends ResultState {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
            super(null);
        }
    }
}
