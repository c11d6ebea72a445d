/*
 * Turns the outcome of an enqueued edit request into one RepoResult set on the LiveData given to
 * the constructor. A response body with code 0 gives Unit, and a null body or any other code gives
 * a failure carrying the server message. Transport errors reach onFailure and are wrapped as
 * failures directly.
 */
package com.dratetia.module.garage.repository;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonBaseResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UpdateCallback implements Callback<JsonBaseResult> {

    /**
     * Set with setValue, which must run on the main thread, so this relies on the call delivering
     * callbacks there.
     */
    final MutableLiveData liveData;

    public UpdateCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<JsonBaseResult> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");

        // No response body exists on this path, so the throwable itself becomes the failure.
        liveData.setValue(new RepoResult<>(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonBaseResult> call, Response<JsonBaseResult> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");

        RepoResult repoResult;
        try {
            RepoResult.Companion companion = RepoResult.Companion;

            // body() is null for a non-2xx HTTP response, giving a failure with an empty message.
            JsonBaseResult result = (JsonBaseResult) response.body();
            if (result == null || 0 != result.getCode()) {
                String message = null;
                if (result != null) {
                    message = result.getMessage();
                }
                if (message == null) {
                    message = "";
                }
                throw new RepositoryException(message);
            }

            // Only the code is checked; success carries Unit and no server data.
            repoResult = new RepoResult(Unit.INSTANCE);
        } catch (Throwable th) {
            RepoResult.Companion companion = RepoResult.Companion;
            // The catch also wraps the RepositoryException thrown above, so each response sets
            // exactly one result below.
            repoResult = new RepoResult(FailureKt.failure(th));
        }
        liveData.setValue(repoResult);
    }
}
