/*
 * Feeds the owner QR-code reply into the supplied LiveData as a RepoResult. A transport error
 * becomes a failure in onFailure. In onResponse a body with non-null data becomes a success, while
 * a missing body, missing data or any thrown error becomes a failure, with one setValue at the
 * end.
 */
package com.dratetia.module.maintain.ui.orderdetail;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.maintain.model.CLOSOwnerServiceQRCodeModel;

public final class QRCodeCallback implements Callback<JsonResult<CLOSOwnerServiceQRCodeModel>> {

    /**
     * Written by both callbacks; LiveData.setValue must run on the main thread.
     */
    final MutableLiveData liveData;

    public QRCodeCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<JsonResult<CLOSOwnerServiceQRCodeModel>> call, Throwable t) {
        liveData.setValue(new RepoResult<>(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonResult<CLOSOwnerServiceQRCodeModel>> call, Response<JsonResult<CLOSOwnerServiceQRCodeModel>> response) {
        RepoResult<CLOSOwnerServiceQRCodeModel> result;
        try {
            JsonResult<CLOSOwnerServiceQRCodeModel> body = response.body();
            if (body != null) {
                // the result code is read but not checked; only the data decides success
                body.getCode();
            }
            if (body != null && body.getData() != null) {
                result = new RepoResult<>(body.getData());
            } else {
                String message = body != null ? body.getMessage() : null;
                // For example, a body with null data and a message text yields a failure carrying
                // that text, and a null message is swapped for an empty one.
                throw new RepositoryException(message != null ? message : "");
            }
        } catch (Throwable e) {
            result = new RepoResult<>(FailureKt.failure(e));
        }
        liveData.setValue(result);
    }
}
