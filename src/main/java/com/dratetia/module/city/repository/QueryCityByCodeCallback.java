/*
 * Retrofit callback that the repository pairs with its getCityByCode method. It converts the
 * response into a single RepoResult on the LiveData it holds, treating non-null data as success
 * and everything else as failure.
 */
package com.dratetia.module.city.repository;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.city.model.CityModel;

public final class QueryCityByCodeCallback implements Callback<JsonResult<CityModel>> {

    /**
     * Owned by the repository call that built this callback; only one value is ever set on it.
     */
    final MutableLiveData data;


    public QueryCityByCodeCallback(MutableLiveData data) {
        this.data = data;

    }

    @Override
    public void onFailure(Call<JsonResult<CityModel>> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");

        // Direct failures such as I/O errors become failure results. setValue needs the main
        // thread to be the calling thread.
        this.data.setValue(new RepoResult(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonResult<CityModel>> call, Response<JsonResult<CityModel>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        MutableLiveData data = this.data;
        RepoResult repoResult;
        try {
            // The body is null for non-2xx responses, and that case takes the failure path.
            JsonResult<CityModel> result = response.body();

            if (result != null) {
                // the code is read but not checked here
                result.getCode();
            }
            if (result != null && result.getData() != null) {
                CityModel value = result.getData();
                repoResult = new RepoResult(value);
            } else {
                String message = result != null ? result.getMessage() : null;
                // A body without data, or no body at all, fails with the server's message or with
                // an empty string; the exception is caught just below and wrapped.
                throw new RepositoryException(message == null ? "" : message);
            }
        } catch (Throwable e) {
            Object failure = FailureKt.failure(e);
            repoResult = new RepoResult<CityModel>(failure);
        }
        data.setValue(repoResult);
    }
}
