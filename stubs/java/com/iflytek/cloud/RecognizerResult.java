/* Stand-in for the iFlytek speech SDK (MSC), which no registry serves: no speech service here, so a recognizer recognizes nothing and says so through onError. */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
