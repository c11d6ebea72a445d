/*
 * Retrofit callback for a join-forum request that maps the outcome to a LoadState. A network
 * failure gives Loading. A body whose code differs from the expected code gives Error with the
 * server message. A missing body gives Idle, and a matching code gives nothing.
 */
package com.dratetia.libraries.clcommunity.ui.main.provider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dratetia.libraries.clcommunity.extra.LoadState;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;

public final class JoinCallback implements Callback<BaseResponse> {
    /**
     * Response code that counts as success; MainChelunhuiRowProvider passes 1.
     */
    final int code;

    public JoinCallback(int code) {
        this.code = code;
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable throwable) {
        LoadState.Loading loadState = LoadState.Loading.INSTANCE;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        BaseResponse baseResponse = response != null ? response.body() : null;
        if (baseResponse != null) {
            if (baseResponse.getCode() != code) {
                LoadState.Error loadState = new LoadState.Error(baseResponse.getMsg());
            }
        } else {
            LoadState.Idle loadState = LoadState.Idle.INSTANCE;
        }
    }
}
