/*
 * Maps the result of a fetchStations request into one RepoResult on its MutableLiveData. It
 * succeeds with the InspectionBase data only when the response body exists and holds data, and
 * fails for transport errors, HTTP errors and empty envelopes.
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
import com.dratetia.module.inspection.model.InspectionBase;

public final class InspectionCallback implements Callback<JsonResult<InspectionBase>> {

    /**
     * Bound at construction to the LiveData that getInspectionBase has already returned to its
     * caller.
     */
    final MutableLiveData liveData;

    public InspectionCallback(MutableLiveData liveData ) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<JsonResult<InspectionBase>> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        RepoResult.Companion companion = RepoResult.Companion;
        liveData.setValue(new RepoResult(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonResult<InspectionBase>> call, Response<JsonResult<InspectionBase>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        RepoResult repoResult;
        try {
            RepoResult.Companion companion = RepoResult.Companion;
            JsonResult<InspectionBase> result = response.body();
            if (result != null) {
                result.getCode();
            }
            // For example, a 404 reply makes body() null, so the message stays empty; an envelope
            // with null data and message "none" throws RepositoryException("none"). In both cases
            // the catch converts the exception into a failure.
            if (result == null || result.getData() == null) {
                String message;
                if (result == null || (message = result.getMessage()) == null) {
                    message = "";
                }
                throw new RepositoryException(message);
            }
            repoResult = new RepoResult(result.getData());
        } catch (Throwable e) {
            RepoResult.Companion companion = RepoResult.Companion;
            repoResult = new RepoResult(FailureKt.failure(e));
        }
        // Reached on every path through the try, so exactly one value is posted per response.
        liveData.setValue(repoResult);
    }
}
