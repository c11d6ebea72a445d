package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import O00000o0.O00000Oo_2;
import O00000o0.O00000o;
import O00000o0.O000OO0o;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.dratetia.HotPostResponse;

import org.jetbrains.annotations.Nullable;

/**
 * Posts hot post info only on an HTTP success with code 1; every other outcome leaves the LiveData
 * untouched.
 */
public final class ThreadInfoCallback implements O00000o<ApiResponse<HotPostResponse>> {
    final MutableLiveData<HotPostResponse> liveData;

    ThreadInfoCallback(MutableLiveData<HotPostResponse> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void O000000o(@Nullable O00000Oo_2<ApiResponse<HotPostResponse>> call, @Nullable O000OO0o<ApiResponse<HotPostResponse>> response) {
        if (response != null && response.O00000o()) {
            ApiResponse<HotPostResponse> body = response.O00000oO();
            if (body != null && body.getCode() == 1) {
                HotPostResponse data = body.data;
                liveData.setValue(data);
            } else {
                if (body != null) {
                    // The message is read but not used, so a non-success code is dropped silently.
                    body.getMsg();
                }
            }
        }
    }

    /**
     * Network failures are ignored on purpose, so observers wait without a value.
     */
    @Override
    public void O000000o(@Nullable O00000Oo_2<ApiResponse<HotPostResponse>> call, @Nullable Throwable t) {

    }
}
