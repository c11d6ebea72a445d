/*
 * Holds one load result: a LoadStatus, a message and optional data of type T. Instances come from
 * the companion: loading and success carry an empty message, while failure carries the given
 * message. Loading and failure leave data null. The setters let a caller change a result after it
 * has been created.
 */
package com.dratetia.libries.clvideolist.helper;

public final class Resource<T> {

    private ResourceStatus.LoadStatus status;
    private T data;
    private String message;
    /**
     * The constructor is private, so outside code can create instances only through this
     * companion's loading, success and failure.
     */
    public static final Resource.ResourceCompanion Companion = new Resource.ResourceCompanion();

    private Resource(ResourceStatus.LoadStatus status, String message, T data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public final ResourceStatus.LoadStatus getStatus() {
        return this.status;
    }

    public final void setStatus(ResourceStatus.LoadStatus status) {
        this.status = status;
    }

    public final void setData(T data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }

    public final T getData() {
        return this.data;
    }

    public static final class ResourceCompanion {
        private ResourceCompanion() {
        }

        public final <T> Resource<T> loading() {
            return new Resource<T>(ResourceStatus.LoadStatus.LOADING, "", null);
        }

        public final <T> Resource<T> success(T data) {
            return new Resource<T>(ResourceStatus.LoadStatus.SUCCESS, "", data);
        }

        public final <T> Resource<T> failure(String message) {
            return new Resource<T>(ResourceStatus.LoadStatus.FAILED, message, null);
        }

    }

}
