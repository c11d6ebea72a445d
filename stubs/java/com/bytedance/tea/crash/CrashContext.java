package com.bytedance.tea.crash;

import android.app.Application;
import android.os.Build;

/**
 * Stand-in for the crash-reporting SDK's context (not served): its config names the process this
 * app runs in.
 */
public final class CrashContext {

    private static final Config CONFIG = new Config();

    private CrashContext() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static final class Config {
        public String getProcessName() {
            return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        }
    }
}
