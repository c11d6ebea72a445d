/*
 * Turns the outcome of a PageResponse request into Result values posted on LiveData. A successful
 * HTTP response whose body carries the expected code goes to successData. Any other code produces
 * an error state on resultData, using the server's message or a fixed fallback text. A missing
 * body or unsuccessful status gives the fallback error, and a call that fails with no HTTP
 * response posts an Empty state rather than an error.
 */
package com.dratetia.libraries.clcommunity.carclub;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.model.club.PageResponse;

public final class CarClubCallback implements Callback<PageResponse> {
    /**
     * Business code in the body that counts as success; CarClubRepository passes 1.
     */
    final int expectedCode;
    final MutableLiveData resultData;
    final MutableLiveData successData;

    /**
     * resultData and successData may be one object, as in CarClubRepository, so success and error
     * both reach the same observer.
     */
    public CarClubCallback(int expectedCode, MutableLiveData resultData, MutableLiveData successData) {
        this.expectedCode = expectedCode;
        this.resultData = resultData;
        this.successData = successData;
    }

    @Override
    public void onResponse(Call<PageResponse> call, Response<PageResponse> response) {
        String msg;
        MutableLiveData mutableLiveData;
        ViewState mapper;
        if (response != null) {
            if (response.isSuccessful()) {
                PageResponse pageResponse = response.body();
                if (pageResponse != null) {
                    if (pageResponse.getCode() == this.expectedCode) {
                        this.successData.setValue(Result.FACTORY.success(pageResponse));
                        return;
                    }
                    // An empty message from the server falls back to the fixed text, so the error
                    // state always has something to show.
                    if (TextUtils.isEmpty(pageResponse.getMsg())) {
                        msg = "服务器异常，无法获取数据";
                    } else {
                        msg = pageResponse.getMsg();
                        if (msg == null) {
                            msg = "服务器异常，无法获取数据";
                        }
                    }
                    mutableLiveData = this.resultData;
                    mapper = new ViewState.Error(msg, null, 2, null);
                    mutableLiveData.setValue(Result.FACTORY.withState(mapper));
                    return;
                }
            }
        }
        // Reached for a null response, a non-2xx status or a null body.
        mutableLiveData = this.resultData;
        mapper = new ViewState.Error("服务器异常，无法获取数据", null, 2, null);
        mutableLiveData.setValue(Result.FACTORY.withState(mapper));
    }

    @Override
    public void onFailure(Call<PageResponse> call, Throwable t) {
        // Called when the call produced no HTTP response at all; this is reported as Empty, not as
        // an error.
        this.resultData.setValue(Result.FACTORY.withState(ViewState.Empty.INSTANCE));
    }
}
