/*
 * Defines display states for a screen. Idle, Loading, Empty and Success are shared singletons, and
 * Error is a value holding an optional message. Every nested state enters through super(null),
 * which chains the marker constructor to the private no-arg one.
 */
package com.dratetia.module.usedcartrader.state;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class UiState {
    private UiState() {
    }

    public static final class Idle extends UiState {
        public static final UiState.Idle INSTANCE = new UiState.Idle();

        private Idle() {
            super(null);
        }
    }

    public static final class Loading extends UiState {
        public static final UiState.Loading INSTANCE = new UiState.Loading();

        private Loading() {
            super(null);
        }
    }

    public static final class Empty extends UiState {
        public static final UiState.Empty INSTANCE = new UiState.Empty();

        private Empty() {
            super(null);
        }
    }

    public static final class Success extends UiState {
        public static final UiState.Success INSTANCE = new UiState.Success();

        private Success() {
            super(null);
        }
    }

    public static final class Error extends UiState {
        private final String message;

        public final String getMessage() {
            return this.message;
        }

        public Error() {
            this(null, 1, null);
        }

        public Error(String message) {
            super(null);
            this.message = message;
        }

        /**
         * Bit 1 of mask forces the message to null, so new Error("x", 1, null) keeps no message.
         * The no-arg Error() constructor relies on that same path.
         */
        public Error(String message, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? null : message);
        }
    }

    public UiState(DefaultConstructorMarker marker) {
        this();
    }

}
