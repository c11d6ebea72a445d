package com.branonex.libries.topic.viewmodel;

import kotlin.Result;
import kotlin.ResultKt;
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
        Object info = null;
        Result.Companion companion;
        Object result;
        // Any exception from the reader is wrapped as a failed Result instead of being thrown.
        try {
            companion = Result.Companion;
            result = Result.O00000oO(TXVideoInfoReader.getInstance().getVideoFileInfo(mVideoPath));
        } catch (Throwable e) {
            companion = Result.Companion;
            result = Result.O00000oO(ResultKt.createFailure(e));
        }

        // On failure info stays null, so observers receive null instead of an error.
        if (!Result.O00000Oo(result)) {
            info = result;
        }

        TXVideoEditConstants.TXVideoInfo fileInfo = (TXVideoEditConstants.TXVideoInfo)info;
        // setValue must be called on the main thread.
        liveData.setValue(fileInfo);
    }



    public final MutableLiveData<TXVideoEditConstants.TXVideoInfo> getVideoInfo() {
        return this.videoInfo;
    }

}
