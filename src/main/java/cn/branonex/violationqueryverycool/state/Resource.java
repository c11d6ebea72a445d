/*
 * Pairs a load status with a message and a payload; the FACTORY singleton builds three shapes:
 * loading and error with null data, and success with the given data and an empty message.
 */
package cn.branonex.violationqueryverycool.state;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Resource<T> {

    private LoadState.Status status;
    private String message;
    private T data;

    private Resource(LoadState.Status status, String message, T data){
        this.status = status;
        this.message = message;
        this.data = data;
    }

    /**
     * The marker argument is ignored and only selects this overload; the data cast is unchecked,
     * so a wrong type shows up only where getData's result is used.
     */
    public Resource(LoadState.Status status, String message, Object data, DefaultConstructorMarker defaultConstructorMarker) {
        this(status, message, (T) data);
    }

    public LoadState.Status getStatus() {
        return status;
    }

    public void setStatus(LoadState.Status status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public static final Factory FACTORY = new Factory(null);

    public static final class Factory {
        private Factory() {
        }
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final <T> Resource<T> loading() {
            return new Resource<>(LoadState.Status.LOADING, "", null, null);
        }

        public final <T> Resource<T> success(T data) {
            return new Resource<>(LoadState.Status.SUCCESS, "", data, null);
        }

        /**
         * The argument becomes the message, as with the error texts in FollowContentRepository.
         */
        public final <T> Resource<T> error(String name) {
            return new Resource<>(LoadState.Status.FAILED, name, null, null);
        }
    }
}
