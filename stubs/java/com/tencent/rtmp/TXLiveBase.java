/* Stand-in for Tencent's live SDK base (not served): keeps the folder that its native libraries are loaded from. */
package com.tencent.rtmp;

public class TXLiveBase {
    private static String libraryPath;

    public static void setLibraryPath(String path) {
        libraryPath = path;
    }
}
