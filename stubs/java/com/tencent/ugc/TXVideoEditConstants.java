/* Stand-in for Tencent's UGC short-video SDK (not served): the editor's constants and result types. */
package com.tencent.ugc;

public class TXVideoEditConstants {
    /** Output quality asked of generateVideo. */
    public static final int VIDEO_COMPRESSED_720P = 3;

    /** What generateVideo ends with: retCode 0 when the output file is written. */
    public static class TXGenerateResult {
        public int retCode;
    }

    /** A video file's length (ms), size (bytes) and frame size. */
    public static class TXVideoInfo {
        public long duration;
        public long fileSize;
        public int width;
        public int height;
    }
}
