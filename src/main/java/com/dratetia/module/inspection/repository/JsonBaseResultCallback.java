/*
 * Reports whether a request that returns only a status envelope succeeded. It posts a RepoResult
 * of Unit on success, and a failure RepoResult otherwise, to the MutableLiveData passed in.
 */
package com.dratetia.module.inspection.repository;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonBaseResult;

public final class JsonBaseResultCallback implements Callback<JsonBaseResult> {

    final MutableLiveData liveData;

    public JsonBaseResultCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<JsonBaseResult> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        RepoResult.Companion companion = RepoResult.Companion;
        liveData.setValue(new RepoResult(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonBaseResult> call, Response<JsonBaseResult> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        RepoResult repoResult;
        try {
            RepoResult.Companion companion = RepoResult.Companion;
            JsonBaseResult result = response.body();
            // Success is decided by the code alone: code 0 passes whatever the message says, while
            // any other code or a missing body (as for a non-2xx status) throws. For example, code
            // 3 with a null message throws a RepositoryException with an empty message.
            if (result == null || result.getCode() != 0) {
                String message;
                if (result == null || (message = result.getMessage()) == null) {
                    message = "";
                }
                throw new RepositoryException(message);
            }
            repoResult = new RepoResult(Unit.INSTANCE);
        } catch (Throwable e) {
            RepoResult.Companion companion = RepoResult.Companion;
            // The thrown RepositoryException lands here too, so both server rejections and
            // unexpected exceptions reach the LiveData as failures.
            repoResult = new RepoResult(FailureKt.failure(e));
        }
        liveData.setValue(repoResult);
    }
}
