/*
 * Turns the Retrofit reply to an add-address request into a RepoResult and stores it in the
 * LiveData handed over by AddressBookRepository.addAddress. Success needs a body whose code is 0
 * and whose data string is non-null; any other outcome is stored as a failure.
 */
package com.dratetia.module.addressbook.repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;

public final class AddAddressCallback implements Callback<JsonResult<String>> {

    /**
     * Receives one RepoResult per request, from whichever of onFailure or onResponse runs;
     * setValue requires the main thread.
     */
    final MutableLiveData data;

    public AddAddressCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onFailure(Call<JsonResult<String>> call, Throwable t) {
        data.setValue(new RepoResult<>(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonResult<String>> call, Response<JsonResult<String>> response) {
        RepoResult repoResult;
        try {
            final JsonResult<String> result = response.body();
            // Example: code 0 with null data still fails, and the failure carries the server's
            // message.
            if (result == null || result.getCode() != 0 || result.getData() == null) {
                String message = result != null ? result.getMessage() : null;
                throw new RepositoryException(message != null ? message : "");
            }
            String value = result.getData();
            repoResult = new RepoResult<>(value);
        } catch (Throwable e) {
            // The RepositoryException thrown above is caught here too, so every outcome reaches
            // data.
            repoResult = new RepoResult<>(FailureKt.failure(e));
        }
        data.setValue(repoResult);
    }

}
