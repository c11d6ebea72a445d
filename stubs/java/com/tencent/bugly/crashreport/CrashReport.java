/* Stand-in for the Bugly crash-reporting SDK, which no registry serves: a caught exception is written to the log. */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CrashReport {
    public static void postCatchedException(Throwable thr) {
        Log.w("CrashReport", "caught exception", thr);
    }

    /** The user whose crashes are reported; kept for the log. */
    public static void setUserId(String userId) {
        Log.i("CrashReport", "user " + userId);
    }

    /** Starts crash reporting; the stand-in reports nothing, so only the start is logged. */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        Log.i("CrashReport", "init " + appId + " channel " + strategy.appChannel);
    }

    /** The start's settings: channel, whether every process reports, the crash-time callback. */
    public static class UserStrategy {
        String appChannel;
        boolean uploadProcess;
        CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public void setCrashHandleCallback(CrashHandleCallback crashHandleCallback) {
            this.crashHandleCallback = crashHandleCallback;
        }
    }

    /** Asked while a crash is handled for extra data to attach to its report. */
    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }
}
