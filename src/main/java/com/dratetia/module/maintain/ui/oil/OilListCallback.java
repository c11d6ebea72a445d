/*
 * Converts the reply of the oil-list request into a RepoResult and posts it to the LiveData that
 * MotorOilRepository.loadOilList returned. Network failures and bodies without data become failed
 * results through FailureKt.failure; otherwise the CLOSMotorOilListResult payload is wrapped as a
 * success.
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
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.maintain.model.CLOSMotorOilListResult;

public final class OilListCallback implements Callback<JsonResult<CLOSMotorOilListResult>> {
    /**
     * Owned by the repository's caller; this callback only writes to it.
     */
    final MutableLiveData liveData;

    public OilListCallback(MutableLiveData data) {
        this.liveData = data;
    }

    @Override
    public void onFailure(Call<JsonResult<CLOSMotorOilListResult>> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        this.liveData.setValue(new RepoResult(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonResult<CLOSMotorOilListResult>> call, Response<JsonResult<CLOSMotorOilListResult>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        MutableLiveData liveData = this.liveData;
        RepoResult repoResult;
        try {
            RepoResult.Companion companion = RepoResult.Companion;

            JsonResult result = response.body();
            if (result != null) {
                result.getCode();
            }
            // A 404 gives a null body and an exception with an empty message; a body whose data is
            // null passes the server's message on instead.
            if (result == null || result.getData() == null) {
                String errorMessage = result != null ? result.getMessage() : null;
                throw new RepositoryException(errorMessage != null ? errorMessage : "");
            }

            Object data = result.getData();
            repoResult = new RepoResult(data);
        } catch (Throwable ex) {
            repoResult = new RepoResult(FailureKt.failure(ex));
        }
        // Runs on the main thread under Retrofit's default Android executor, as setValue requires.
        liveData.setValue(repoResult);
    }

}
