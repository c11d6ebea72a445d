/*
 * Wraps a loading result as a status, an optional message and optional data. Instances are built
 * through Companion factories for the loading, success and failure states. Only failed carries a
 * caller message, and only success carries data.
 */
package com.branonex.libries.topic.common;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.branonex.libries.topic.api.Resource.Status;

public final class Resource<T> {
    public static final Companion Companion = new Companion(null);
    private Status status;
    private T data;
    private String message;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final <T> Resource<T> loading() {
            // The fourth argument is only a constructor marker and is null in every factory here.
            return new Resource<>(Status.LOADING, "", null, null);
        }

        public final <T> Resource<T> success(T data) {
            return new Resource<>(Status.SUCCESS, "", data, null);
        }

        public final <T> Resource<T> failed(String message) {
            return new Resource<>(Status.FAILED, message, null, null);
        }
    }

    private Resource(Status status, String message, T data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    /**
     * The cast to T is unchecked, so data of the wrong type is accepted here and fails with
     * ClassCastException only where getData's result is used as T.
     */
    @SuppressWarnings("unchecked")
    public Resource(Status status, String message, Object data, DefaultConstructorMarker marker) {
        this(status, message, (T) data);
    }

    public final Status getStatus() {
        return this.status;
    }

    public final String getMessage() {
        return this.message;
    }

    public final T getData() {
        return this.data;
    }
}
