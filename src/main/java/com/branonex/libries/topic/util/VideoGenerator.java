package com.branonex.libries.topic.util;

import android.content.Context;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

/**
 * Transcodes a chosen video to the send size with the UGC editer; one transcode at a time.
 */
public class VideoGenerator {

    private TXVideoEditer editer;

    public void generate(Context context, String outPath, String inPath, TXVideoEditer.TXVideoGenerateListener listener) {
        release();
        editer = new TXVideoEditer(context);
        editer.setVideoPath(inPath);
        editer.setVideoGenerateListener(listener);
        editer.generateVideo(TXVideoEditConstants.VIDEO_COMPRESSED_720P, outPath);
    }

    public void release() {
        if (editer != null) {
            editer.release();
            editer = null;
        }
    }
}
