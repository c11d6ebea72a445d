/*
 * Turns the asynchronous reply of the oil-conditions request into a RepoResult and publishes it on
 * the MutableLiveData handed in by MotorOilRepository.loadConditions. A transport failure or an
 * unusable body ends as a failed RepoResult built by FailureKt.failure; a body with a data list
 * ends as a successful RepoResult wrapping that list. Each of the two callback methods sets the
 * LiveData once.
 */
package com.dratetia.module.maintain.ui.oil;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonListResult;
import com.dratetia.module.maintain.model.CLOSMotorOilConditionsResult;

import java.util.List;

public final class ConditionsCallback implements Callback<JsonListResult<CLOSMotorOilConditionsResult>> {
    /**
     * Created and returned to the caller by the repository; this callback only writes to it and
     * never reads it.
     */
    final MutableLiveData liveData;

    public ConditionsCallback(MutableLiveData data) {
        this.liveData = data;
    }

    @Override
    public void onFailure(Call<JsonListResult<CLOSMotorOilConditionsResult>> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        this.liveData.setValue(new RepoResult(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonListResult<CLOSMotorOilConditionsResult>> call, Response<JsonListResult<CLOSMotorOilConditionsResult>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        MutableLiveData liveData = this.liveData;
        RepoResult repoResult;
        try {
            RepoResult.Companion companion = RepoResult.Companion;

            final String errorMessage;
            // Retrofit gives a null body for a non-2xx status, so a 500 reply reaches the throw
            // below with an empty message.
            JsonListResult<CLOSMotorOilConditionsResult> result = response.body();
            if (result != null) {
                result.getCode();
            }
            // Only a missing list fails here; an empty list still counts as success.
            if (result == null || result.getData() == null) {
                errorMessage =  result != null ? result.getMessage() : null;
                throw new RepositoryException(errorMessage != null ? errorMessage : "");
            }

            List list = result.getData();
            repoResult = new RepoResult(list);
        } catch (Throwable ex) {
            repoResult = new RepoResult(FailureKt.failure(ex));
        }

        // setValue must run on the main thread, which is where Retrofit's default Android executor
        // delivers callbacks.
        liveData.setValue(repoResult);
    }

}
