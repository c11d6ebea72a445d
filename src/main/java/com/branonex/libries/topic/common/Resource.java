package com.branonex.libries.topic.common;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.branonex.libries.topic.api.Resource.Status;

public final class Resource<T> {
    public static final Factory2 Companion = new Factory2(null);
    private Status status;
    private T data;
    private String message;

    public static final class Factory2 {
        private Factory2() {
        }

        public Factory2(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final <T> Resource<T> loading() {
            return new Resource<>(Status.LOADING, "", null, null);
        }

        public final <T> Resource<T> success(T t) {
            return new Resource<>(Status.SUCCESS, "", t, null);
        }

        public final <T> Resource<T> failed(String str) {
            return new Resource<>(Status.FAILED, str, null, null);
        }
    }

    private Resource(Status status2, String str, T t) {
        this.status = status2;
        this.message = str;
        this.data = t;
    }

    @SuppressWarnings("unchecked")
    public Resource(Status status2, String str, Object obj, DefaultConstructorMarker defaultConstructorMarker) {
        this(status2, str, (T) obj);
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
