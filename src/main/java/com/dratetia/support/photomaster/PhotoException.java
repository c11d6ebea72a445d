package com.dratetia.support.photomaster;

/**
 * A photo request that failed. Code 3: a permission was refused; the message names it.
 */
public class PhotoException extends Exception {

    private final int errorCode;

    public PhotoException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
