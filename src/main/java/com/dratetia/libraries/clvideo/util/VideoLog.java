package com.dratetia.libraries.clvideo.util;

import android.util.Log;

public final class VideoLog {
    /** In debug builds the video library counts as loaded without the native library. */
    public static final boolean DEBUG = false;

    private VideoLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
