/* Stand-in for the iFlytek speech SDK (MSC), which no registry serves: no speech service here, so a recognizer recognizes nothing and says so through onError. */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    /** The SDK's code for a speech service it can't reach. */
    public static final int ERROR_NO_SERVICE = 21001;

    private static SpeechRecognizer recognizer;
    private final Map<String, String> parameters = new HashMap<>();

    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (recognizer == null) {
            recognizer = new SpeechRecognizer();
        }
        if (listener != null) {
            listener.onInit(ERROR_NO_SERVICE);
        }
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public boolean isListening() {
        return false;
    }

    public int startListening(RecognizerListener listener) {
        listener.onError(new SpeechError(ERROR_NO_SERVICE, "语音识别服务不可用"));
        return ERROR_NO_SERVICE;
    }

    public void stopListening() {
    }

    public void cancel() {
    }

    public boolean destroy() {
        recognizer = null;
        return true;
    }
}
