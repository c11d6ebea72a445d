package com.branonex.libries.topic.exception;

/** A video that can't be sent yet: code 0 while it is still being transcoded. */
public class TranscodeException extends Exception {

    private int code = -1;

    public TranscodeException(String message) {
        super(message);
    }

    public TranscodeException setCode(int code) {
        this.code = code;
        return this;
    }

    public int getCode() {
        return code;
    }
}
