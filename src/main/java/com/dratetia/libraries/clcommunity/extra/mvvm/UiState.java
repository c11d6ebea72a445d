/*
 * Describes a page state as a status plus a message and an optional Throwable, with no data
 * attached. Instances come only from the Companion factories because the constructor is private.
 * The message can be changed later, but the status cannot.
 */
package com.dratetia.libraries.clcommunity.extra.mvvm;

/**
 * 页面状态的通用类
 */
public final class UiState {
    /**
     * The single Companion instance is created when the class loads, so
     * UiState.Companion.loading() and the like work from Java.
     */
    public final static Companion Companion = new Companion();

    private UiState(Status status, String message, Throwable throwable) {
        this.status = status;
        this.message = message;
        this.throwable = throwable;
    }

    public final Status getStatus() {
        return status;
    }

    private Status status;

    public final void setMessage(String message) {
        this.message = message;
    }

    private String message;


    public final String getMessage() {
        return message;
    }

    private Throwable throwable;


    public enum Status {
        LOADING,
        SUCCESS,
        FAILED,
        IGNORE,
    }

    public final static class Companion {

        /**
         * The overloads without a message pass "", so getMessage returns an empty string rather
         * than null for these states.
         */
        public final UiState loading() {
            return loading("");
        }

        public final UiState loading(String msg) {
            return new UiState(Status.LOADING, msg, null);
        }

        public final UiState success() {
            return success("");
        }

        public final UiState success(String msg) {
            return new UiState(Status.SUCCESS, msg, null);
        }

        /**
         * Error is the only factory that stores a Throwable; loading and success always keep it
         * null.
         */
        public final UiState error(String msg, Throwable throwable) {
            return new UiState(Status.FAILED, msg, throwable);
        }
    }
}
