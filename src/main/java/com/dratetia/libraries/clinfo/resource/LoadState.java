/*
 * Set of loading states: Idle, Loading and Empty are singletons, while Error carries a message and
 * an optional Throwable. Subclasses pass null to the public constructor, which forwards to the
 * private no-argument one.
 */
package com.dratetia.libraries.clinfo.resource;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LoadState {
    public static final class Loading extends LoadState {
        public static final Loading INSTANCE = new Loading();

        private Loading() {
            super(null);
        }
    }

    public static final class Error extends LoadState {
        private final String message;
        private final Throwable throwable;

        public final String getMessage() {
            return this.message;
        }

        public Error(String message, Throwable throwable) {
            super(null);
            this.message = message;
            this.throwable = throwable;
        }

        /**
         * Bit 2 of mask means the throwable was not supplied, so it is replaced by null;
         * Resource's error factory passes 2 to get an Error that holds only a message.
         */
        public Error(String message, Throwable throwable, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this(message, (mask & 2) != 0 ? (Throwable) null : throwable);
        }
    }

    public static final class Empty extends LoadState {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
            super(null);
        }
    }

    private LoadState() {
    }

    public LoadState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Idle extends LoadState {
        public static final Idle INSTANCE = new Idle();

        private Idle() {
            super(null);
        }
    }
}
