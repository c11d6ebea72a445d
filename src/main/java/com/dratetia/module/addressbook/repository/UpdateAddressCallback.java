/*
 * Maps the reply to an address update onto a RepoResult<Unit> for the LiveData returned by
 * AddressBookRepository.updateAddress. It uses the same rule as deletion: a body with code 0
 * succeeds as Unit, and anything else fails.
 */
package com.dratetia.module.addressbook.repository;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonBaseResult;

public final class UpdateAddressCallback implements Callback<JsonBaseResult> {

    /**
     * Written once per request, from onFailure for transport errors and from onResponse otherwise.
     */
    final MutableLiveData data;

    public UpdateAddressCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onFailure(Call<JsonBaseResult> call, Throwable t) {
        data.setValue(new RepoResult<>(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonBaseResult> call, Response<JsonBaseResult> response) {
        RepoResult repoResult;
        try {
            final JsonBaseResult result = response.body();
            // Retrofit gives a null body for an HTTP error status, so such replies fail here with
            // an empty message.
            if (result == null || result.getCode() != 0) {
                String message = result != null ? result.getMessage() : null;
                throw new RepositoryException(message != null ? message : "");
            }
            Unit unit = Unit.INSTANCE;
            repoResult = new RepoResult<>(unit);
        } catch (Throwable e) {
            // Storing the failure instead of rethrowing keeps observers informed of every outcome.
            repoResult = new RepoResult<>(FailureKt.failure(e));
        }
        data.setValue(repoResult);
    }

}
