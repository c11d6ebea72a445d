/*
 * Describes a load as one of three statuses with an optional message and throwable, built only
 * through the static factories because the constructor is private.
 */
package cn.branonex.violationqueryverycool.state;

public class LoadState {

    /**
     * Fields are public and non-final, so callers can change a state after it is built.
     */
    public String message;
    public Throwable throwable;
    public Status status;

    private LoadState(Status status, String message, Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
        this.status = status;
    }

    public static LoadState loading() {
        // Loading and success carry an empty message and no throwable; only the failure path
        // stores a throwable.
        return new LoadState(Status.LOADING, "", null);
    }

    public static LoadState loading(String message) {
        return new LoadState(Status.LOADING, message, null);
    }

    public static LoadState success() {
        return new LoadState(Status.SUCCESS, "", null);
    }

    public static LoadState failure(String message, Throwable throwable) {
        return new LoadState(Status.FAILED, message, throwable);
    }

    /** The name some view models give failure. */
    public static LoadState error(String message, Throwable throwable) {
        return failure(message, throwable);
    }

    public enum Status {
        LOADING, SUCCESS, FAILED
    }
}
