package com.branonex.libries.topic.util;

public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Whether the path is a remote http(s) address rather than a local file.
     */
    public static boolean isHttpUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }
}
