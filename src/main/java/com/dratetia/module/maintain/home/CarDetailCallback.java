/*
 * Converts the result of an asynchronous Retrofit request for a HomeCarModel into a RepoResult set
 * on the LiveData passed in at construction. Transport errors and responses lacking data both turn
 * into failure results. Only a body whose data is non-null becomes a success, so observers see one
 * uniform RepoResult type whatever happened.
 */
package com.dratetia.module.maintain.home;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.maintain.model.HomeCarModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CarDetailCallback implements Callback<JsonResult<HomeCarModel>> {

    /**
     * Supplied by the repository, which hands it to the caller right away; each of the two
     * callback methods sets it exactly once.
     */
    final MutableLiveData liveData;

    public CarDetailCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<JsonResult<HomeCarModel>> call, Throwable t) {
        MutableLiveData liveData;
        RepoResult.Companion companion;
        liveData = this.liveData;
        companion = RepoResult.Companion;
        // Errors Retrofit reports here, such as a lost connection or a body that fails to parse,
        // are wrapped with FailureKt.failure like any other failure.
        Object failure = new RepoResult(FailureKt.failure(t));
        liveData.setValue(failure);
    }

    @Override
    public void onResponse(Call<JsonResult<HomeCarModel>> call, Response<JsonResult<HomeCarModel>> response) {
        String msg;
        MutableLiveData liveData;
        Object t;
        // Breaking out of this label on success skips the catch, leaving t as the success result
        // for the shared setValue below.
        handled:
        {
            liveData = this.liveData;

            // only a body carrying data is a success; anything else becomes a failure result
            try {
                RepoResult.Companion companion = RepoResult.Companion;
                // The body is null for an unsuccessful HTTP status such as 500, which lands in the
                // failure path.
                JsonResult result = (JsonResult) response.body();
                if (result != null) {
                    result.getCode();
                    if (result.getData() != null) {
                        HomeCarModel data = (HomeCarModel) result.getData();
                        t = new RepoResult(data);
                        break handled;
                    }
                }

                msg = result != null ? result.getMessage() : null;
                // A null server message is replaced with an empty string, so the exception is
                // always built with a non-null message.
                if (msg == null) {
                    msg = "";
                }

                // Throwing here means failures flagged by the server and unexpected errors, such
                // as a bad cast, are both handled by one catch.
                throw (Throwable) (new RepositoryException(msg));
            } catch (Throwable e) {
                RepoResult.Companion companion = RepoResult.Companion;
                t = new RepoResult(FailureKt.failure(e));
            }
        }

        liveData.setValue(t);
    }
}
