/*
 * Stand-in for Tencent's UGC recorder (not served; a camera device): plain. There is no camera
 * here, so the preview shows nothing and startRecord answers -1 without recording.
 */
package com.tencent.ugc;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXUGCRecord {
    private static TXUGCRecord instance;

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord();
        }
        return instance;
    }

    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        return -1;
    }

    public void stopCameraPreview() {
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
    }

    public int startRecord(String videoPath, String coverPath) {
        return -1;
    }

    public int stopRecord() {
        return -1;
    }

    public void release() {
    }
}
