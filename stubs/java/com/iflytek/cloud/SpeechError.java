/* Stand-in for the iFlytek speech SDK (MSC), which no registry serves: no speech service here, so a recognizer recognizes nothing and says so through onError. */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
