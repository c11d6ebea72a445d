/*
 * Describes the outcome of a load as a status, a message and an optional error. Callers build
 * instances through the shared Companion factories; the marker constructor ignores its marker and
 * passes the other arguments to the private one. Status and error are fixed at construction, while
 * setMessage can replace the message later.
 */
package com.dratetia.libraries.clinfo.extra.state;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 加载结果定义
 */
public final class LoadResult {

    /**
     * 加载状态定义
     */
    public enum Status {
        LOADING,
        SUCCESS,
        FAILED
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final LoadResult loading() {
            // Delegates with an empty message, so this path never yields a null message.
            return loading("");
        }

        public final LoadResult loading(String msg) {
            return new LoadResult(Status.LOADING, msg, null);
        }

        public final LoadResult success() {
            return success("");
        }

        public final LoadResult success(String msg) {
            return new LoadResult(Status.SUCCESS, msg, null);
        }

        /**
         * The only factory that stores an error; loading and success always leave it null.
         */
        public final LoadResult failed(String message, Throwable error) {
            return new LoadResult(Status.FAILED, message, error);
        }
    }


    public static final Companion Companion = new Companion(null);
    private Status status;
    private String message;
    private Throwable error;

    private LoadResult(Status status, String message, Throwable error) {
        this.status = status;
        this.message = message;
        this.error = error;
    }

    public LoadResult(Status status, String message, Throwable error, DefaultConstructorMarker marker) {
        this(status, message, error);
    }

    public final Status getStatus() {
        return status;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getMessage() {
        return message;
    }

    public final Throwable getError() {
        return error;
    }
}
