/*
 * Turns the outcome of an enqueued request that returns a string into one RepoResult set on the
 * LiveData given to the constructor. The string is delivered only when the body has code 0 and
 * non-null data. A null body, a non-zero code or missing data gives a failure, as do transport
 * errors from onFailure.
 */
package com.dratetia.module.garage.repository;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StringResultCallback implements Callback<JsonResult<String>> {

    /**
     * Set with setValue, which must run on the main thread, so this relies on the call delivering
     * callbacks there.
     */
    final MutableLiveData liveData;

    public StringResultCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<JsonResult<String>> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");

        // No response exists here, so the throwable itself is wrapped as the failure.
        liveData.setValue(new RepoResult<>(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonResult<String>> call, Response<JsonResult<String>> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");

        RepoResult repoResult;
        try {
            RepoResult.Companion companion = RepoResult.Companion;

            JsonResult result = (JsonResult) response.body();
            // Code 0 with null data still fails, using the server message or an empty string; a
            // non-2xx response gives a null body and lands here too.
            if (result == null || result.getCode() != 0 || result.getData() == null) {
                String message = null;
                if (result != null) {
                    message = result.getMessage();
                }
                if (message == null) {
                    message = "";
                }
                throw new RepositoryException(message);
            }

            // The raw cast means the data's type is not checked here; the declared callback type
            // expects a String.
            repoResult = new RepoResult(result.getData());
        } catch (Throwable th) {
            RepoResult.Companion companion = RepoResult.Companion;
            // The RepositoryException above is caught here as well, so each response leads to
            // exactly one setValue.
            repoResult = new RepoResult(FailureKt.failure(th));
        }
        liveData.setValue(repoResult);
    }
}
