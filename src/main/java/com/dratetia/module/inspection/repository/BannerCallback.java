/*
 * Turns the outcome of an asynchronous banner request into one RepoResult posted on the supplied
 * MutableLiveData. Transport errors, replies without a body and envelopes without data all become
 * failures; only an envelope that carries data becomes a success.
 */
package com.dratetia.module.inspection.repository;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.inspection.model.BannerBase;

public final class BannerCallback implements Callback<JsonResult<BannerBase>> {

    /**
     * Each instance writes only to this LiveData, once per response, and setValue is only legal on
     * the main thread.
     */
    final MutableLiveData liveData;

    public BannerCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<JsonResult<BannerBase>> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        RepoResult.Companion companion = RepoResult.Companion;
        liveData.setValue(new RepoResult(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonResult<BannerBase>> call, Response<JsonResult<BannerBase>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        RepoResult repoResult;
        try {
            RepoResult.Companion companion = RepoResult.Companion;
            JsonResult<BannerBase> result = response.body();
            if (result != null) {
                result.getCode();
            }
            // Retrofit's body() is null for a non-2xx HTTP status, so an HTTP error and a success
            // envelope with null data both land here.
            if (result == null || result.getData() == null) {
                String message;
                if (result == null || (message = result.getMessage()) == null) {
                    message = "";
                }
                // Thrown only to reach the catch below, which wraps it like any other failure. For
                // example, a body with null data and message "x" posts a failure carrying
                // RepositoryException("x"), while no body at all gives an empty message.
                throw new RepositoryException(message);
            }
            repoResult = new RepoResult(result.getData());
        } catch (Throwable e) {
            RepoResult.Companion companion = RepoResult.Companion;
            repoResult = new RepoResult(FailureKt.failure(e));
        }
        liveData.setValue(repoResult);
    }
}
