/*
 * Models the state of an operation as three singleton states plus an Error that carries an
 * optional Throwable. toUiState converts a state for display: Pending becomes UiState.Loading.
 * Ready, Cancelled and Error each become a new UiState.Error with a null message, so an Error's
 * Throwable is not passed on.
 */
package com.dratetia.module.usedcartrader.state;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class Outcome {

    public static final class Pending extends Outcome {
        public static final Outcome.Pending INSTANCE = new Outcome.Pending();

        private Pending() {
            super(null);
        }
    }

    public static final class Ready extends Outcome {
        public static final Outcome.Ready INSTANCE = new Outcome.Ready();

        private Ready() {
            super(null);
        }
    }

    public static final class Cancelled extends Outcome {
        public static final Outcome.Cancelled INSTANCE = new Outcome.Cancelled();

        private Cancelled() {
            super(null);
        }
    }

    public static final class Error extends Outcome {
        private final Throwable error;

        public final Throwable getError() {
            return this.error;
        }

        public Error() {
            this(null, 1, null);
        }

        public Error(Throwable th) {
            super(null);
            this.error = th;
        }

        /**
         * Bit 1 of i discards th, so new Error(x, 1, null) stores null. The no-arg Error()
         * constructor uses exactly that path.
         */
        public Error(Throwable th, int i, DefaultConstructorMarker marker) {
            this((i & 1) != 0 ? null : th);
        }

    }


    private Outcome() {
    }

    public final UiState toUiState() {
        if (Intrinsics.areEqual(this, Pending.INSTANCE)) {
            return UiState.Loading.INSTANCE;
        }
        if (Intrinsics.areEqual(this, Ready.INSTANCE) || Intrinsics.areEqual(this, Cancelled.INSTANCE)) {
            return new UiState.Error(null, 1, null);
        }
        if (this instanceof Error) {
            return new UiState.Error(null, 1, null);
        }
        // Reached only by an Outcome subclass other than the four shown, which the public marker
        // constructor makes possible.
        throw new NoWhenBranchMatchedException();
    }

    public Outcome(DefaultConstructorMarker marker) {
        this();
    }

}
