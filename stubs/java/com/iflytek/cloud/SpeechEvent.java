/* Stand-in for the iFlytek speech SDK (MSC), which no registry serves: no speech service here, so a recognizer recognizes nothing and says so through onError. */
package com.iflytek.cloud;

public class SpeechEvent {
    public static final int EVENT_SESSION_ID = 20001;
    public static final String KEY_EVENT_SESSION_ID = "session_id";
}
