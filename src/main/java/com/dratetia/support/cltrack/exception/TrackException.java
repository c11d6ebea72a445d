/*
 * Checked exception that wraps a tracking failure with a message and its underlying cause.
 */
package com.dratetia.support.cltrack.exception;

public class TrackException extends Exception {

    public TrackException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
