/*
 * Models a loading state as one of three nested kinds. Idle and Loading are shared singletons, so
 * they can be tested by identity or by type. Error is created for each failure and carries an
 * optional message.
 */
package com.dratetia.libraries.clcommunity.extra;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LoadState {

    private LoadState() {
    }

    /**
     * The marker argument is ignored; it only gives this constructor a signature distinct from the
     * private one.
     */
    public LoadState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Idle extends LoadState {
        public static final Idle INSTANCE = new Idle();

        private Idle() {
            super(null);
        }
    }

    public static final class Loading extends LoadState {
        public static final Loading INSTANCE = new Loading();

        private Loading() {
            super(null);
        }
    }

    public static final class Error extends LoadState {
        private final String message;

        public Error(String message) {
            super(null);
            this.message = message;
        }

        // Default-argument constructor: bit 0 of the mask means "message" was omitted
        public Error(String message, int i, DefaultConstructorMarker defaultConstructorMarker) {
            this((i & 1) != 0 ? null : message);
        }

        public final String getMessage() {
            return this.message;
        }

        /**
         * Passes mask 1, so the message ends up null.
         */
        public Error() {
            this(null, 1, null);
        }
    }
}
