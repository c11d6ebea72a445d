/*
 * Describes what a view should show. Ready, Busy, Empty and Hidden are shared singletons without
 * data, so they can be compared by identity as well as by type. Error is created for each failure
 * and holds a message and an optional throwable. Result.Factory chooses among Ready, Hidden, Busy
 * and Error, so code that reads a Result can branch on the state's type.
 */
package com.dratetia.libraries.clcommunity.extra;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ViewState {

    private ViewState() {
    }

    /**
     * The marker argument is ignored and only separates this constructor's signature from the
     * private one.
     */
    public ViewState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Ready extends ViewState {
        public static final Ready INSTANCE = new Ready();

        private Ready() {
            super(null);
        }
    }

    public static final class Busy extends ViewState {
        public static final Busy INSTANCE = new Busy();

        private Busy() {
            super(null);
        }
    }

    public static final class Empty extends ViewState {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
            super(null);
        }
    }

    public static final class Hidden extends ViewState {
        public static final Hidden INSTANCE = new Hidden();

        private Hidden() {
            super(null);
        }
    }

    public static final class Error extends ViewState {
        private final String message;
        private final Throwable throwable;

        public Error(String message, Throwable throwable) {
            super(null);
            this.message = message;
            this.throwable = throwable;
        }

        // Default-argument constructor: bit 1 of the mask means "throwable" was omitted
        public Error(String message, Throwable th, int i, DefaultConstructorMarker defaultConstructorMarker) {
            // Result.failure passes mask 2 here, which leaves throwable null while keeping the
            // message.
            this(message, (i & 2) != 0 ? (Throwable) null : th);
        }

        public final String getMessage() {
            return this.message;
        }
    }
}
