/*
 * Converts the reply to a paged address-list request into a RepoResult for the LiveData from
 * AddressBookRepository.getAddressList. Network errors arrive in onFailure. A response with no
 * body or no data is turned into a RepositoryException and stored as a failure; otherwise the
 * CLABAddressList itself is stored.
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
import com.dratetia.module.addressbook.model.CLABAddressList;

public final class AddressListCallback implements Callback<JsonResult<CLABAddressList>> {

    /**
     * Receives one RepoResult per request.
     */
    final MutableLiveData data;

    public AddressListCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onFailure(Call<JsonResult<CLABAddressList>> call, Throwable t) {
        data.setValue(new RepoResult<>(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonResult<CLABAddressList>> call, Response<JsonResult<CLABAddressList>> response) {
        RepoResult repoResult;
        try {
            final JsonResult<CLABAddressList> result = response.body();
            if (result != null) {
                // The code is read, but only the presence of data decides success here
                result.getCode();
            }
            // Any code passes when data is present, while code 0 with null data fails with the
            // server's message, or with an empty one if there is none.
            if (result == null || result.getData() == null) {
                String message = result != null ? result.getMessage() : null;
                throw new RepositoryException(message != null ? message : "");
            }
            CLABAddressList value = result.getData();
            repoResult = new RepoResult<>(value);
        } catch (Throwable e) {
            repoResult = new RepoResult<>(FailureKt.failure(e));
        }
        data.setValue(repoResult);
    }

}
