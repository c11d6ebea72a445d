/*
 * Holds a page's status, message and data together, built through the static Companion instance.
 * The constructor is private, so each Resource starts from one of the four Companion factories.
 * All fields stay mutable through setters afterwards.
 */
package com.dratetia.libraries.clcommunity.extra.mvvm;

/**
 * 包含数据的 页面状态的通用类
 *
 */
public final  class Resource<T> {

    public UiState.Status getStatus() {
        return this.status;
    }

    public void setStatus(UiState.Status status) {
        this.status = status;
    }

    private UiState.Status status;
    private T data;
    private String message;

    /**
     * Java resolves Resource.Companion to this field rather than to the nested class. That is how
     * callers reach the instance methods error and success(data, msg).
     */
    public static final Resource.Companion Companion;

    public final void setData(T data) {
        this.data = data;
    }


    public final void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public T getData() {
        return this.data;
    }

    /**
     * The status enum is borrowed from UiState, so Resource and UiState share one set of states.
     */
    private Resource(UiState.Status status, String message, T data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }


    public static final class Companion {

        /**
         * Loading and the one-argument success are static, while the other two factories need the
         * Companion instance. Loading and error leave data null, and the factories without a
         * message use "" rather than null.
         */
        public static <T> Resource<T> loading() {
            return new Resource<T>(UiState.Status.LOADING, "", null);
        }

        public final <T> Resource<T> error(String msg) {
            return new Resource<T>(UiState.Status.FAILED, msg, null);
        }

        public static <T> Resource<T> success(T data) {
            return new Resource<T>(UiState.Status.SUCCESS, "", data);
        }

        public final  <T> Resource<T> success(T data, String msg) {
            return new Resource<T>(UiState.Status.SUCCESS, msg, data);
        }

    }

    static {
        Companion = new Companion();
    }

}
