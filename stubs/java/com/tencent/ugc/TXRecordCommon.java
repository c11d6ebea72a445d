/* Stand-in for Tencent's UGC recorder (not served): its settings and result types. */
package com.tencent.ugc;

public class TXRecordCommon {
    /** Camera preview settings: quality, front camera, shortest and longest take (ms), touch focus. */
    public static class TXUGCSimpleConfig {
        public int videoQuality;
        public boolean isFront;
        public int minDuration;
        public int maxDuration;
        public boolean touchFocus;
    }

    /** How a take ended: retCode 0 with the video's path, below 0 on failure. */
    public static class TXRecordResult {
        public int retCode;
        public String videoPath;
    }

    public interface ITXVideoRecordListener {
        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }
}
