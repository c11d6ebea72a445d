package com.branonex.libries.topic.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;

/**
 * Reads basic information about a local video file and exposes it through videoInfo.
 */
public final class PreVideoViewModel extends ViewModel {
    private MutableLiveData<TXVideoEditConstants.TXVideoInfo> videoInfo = new MutableLiveData<>();

    public final void loadVideoInfo(@NonNull String mVideoPath) {
        Intrinsics.checkParameterIsNotNull(mVideoPath,"mVideoPath");
        MutableLiveData<TXVideoEditConstants.TXVideoInfo> liveData = this.videoInfo;
        TXVideoEditConstants.TXVideoInfo fileInfo = null;
        // Any exception from the reader is caught instead of being thrown; on failure info stays
        // null, so observers receive null instead of an error.
        try {
            fileInfo = TXVideoInfoReader.getInstance().getVideoFileInfo(mVideoPath);
        } catch (Throwable e) {
        }

        // setValue must be called on the main thread.
        liveData.setValue(fileInfo);
    }



    public final MutableLiveData<TXVideoEditConstants.TXVideoInfo> getVideoInfo() {
        return this.videoInfo;
    }

}
