/*
 * Converts a Retrofit reply into a RepoResult on one LiveData: Unit when a body is present, and a
 * failure otherwise. Transport errors, and anything thrown while reading the body, become
 * failures. A null body is turned into a RepositoryException.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonBaseResult;

public final class JsonResultCallback implements Callback<JsonBaseResult> {
    final MutableLiveData liveData;

    public JsonResultCallback(MutableLiveData data) {
        this.liveData = data;
    }

    @Override
    public void onFailure(Call<JsonBaseResult> call, Throwable t) {

        liveData.setValue(new RepoResult(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonBaseResult> call, Response<JsonBaseResult> response) {

        MutableLiveData data = liveData;
        RepoResult repoResult;
        // The catch turns any exception, including the one thrown for a null body, into a failure
        // result, so the LiveData receives a value on every reply.
        try {
            JsonBaseResult result = response.body();
            // a missing body counts as a failure
            if (result == null) {
                String message;
                if (result == null || (message = result.getMessage()) == null) {
                    message = "";
                }
                throw new RepositoryException(message);
            }
            result.getCode();
            repoResult = new RepoResult(Unit.INSTANCE);
        } catch (Throwable e) {
            repoResult = new RepoResult(FailureKt.failure(e));
        }
        data.setValue(repoResult);
    }
}
