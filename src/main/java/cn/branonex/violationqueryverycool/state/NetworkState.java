package cn.branonex.violationqueryverycool.state;

/**
 * The state of a network request as the view models hand it to their screens: loading, success, or
 * failed with the server's message or the exception.
 */
public class NetworkState {

    public String message;
    public Throwable throwable;
    public Status status;

    private NetworkState(Status status, String message, Throwable throwable) {
        this.status = status;
        this.message = message;
        this.throwable = throwable;
    }

    public static NetworkState loading() {
        return new NetworkState(Status.LOADING, null, null);
    }

    public static NetworkState success() {
        return new NetworkState(Status.SUCCESS, null, null);
    }

    public static NetworkState error(String message, Throwable throwable) {
        return new NetworkState(Status.FAILED, message, throwable);
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public enum Status {
        LOADING, SUCCESS, FAILED
    }
}
