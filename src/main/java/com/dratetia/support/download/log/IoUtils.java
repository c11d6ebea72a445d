package com.dratetia.support.download.log;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

    /** Closes quietly; null is skipped. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
