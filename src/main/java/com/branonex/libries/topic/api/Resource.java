/*
 * Describes the outcome of a request as one of three statuses with a message and an optional
 * throwable; instances come only from the shared Companion factories because the constructor is
 * private.
 */
package com.branonex.libries.topic.api;

/**
 * 请求状态
 */
public final class Resource {

    public static final Companion Companion = new Companion();

    public enum Status {
        LOADING(), SUCCESS(), FAILED()
    }

    private Status status;
    private String message;
    private Throwable throwable;

    private Resource(Status status, String message, Throwable throwable) {
        this.status = status;
        this.message = message;
        this.throwable = throwable;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public static final class Companion {

        private Companion() {
        }

        public Resource loading() {
            return new Resource(Status.LOADING, "", null);
        }

        public Resource success() {
            return new Resource(Status.SUCCESS, "", null);
        }

        /**
         * Only this factory carries caller values, stored as given with nulls included; loading
         * and success always use an empty message and no throwable.
         */
        public Resource failure(String message, Throwable throwable) {
            return new Resource(Status.FAILED, message, throwable);
        }
    }

}
