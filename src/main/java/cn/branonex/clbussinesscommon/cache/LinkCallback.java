/*
 * Turns the outcome of the customer-service link request into one RepoResult on the supplied
 * LiveData, holding either the model or a failure built by FailureKt.failure.
 */
package cn.branonex.clbussinesscommon.cache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.clbussinesscommon.model.CustomerServiceModel;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;

/**
 * 获取客服链接接口 Callback
 *
 * @param data 返回数据的LiveData
 */
public final class LinkCallback implements Callback<JsonResult<CustomerServiceModel>> {

    private final MutableLiveData data;

    public LinkCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onFailure(Call<JsonResult<CustomerServiceModel>> call, Throwable t) {
        // Network or conversion errors reported by Retrofit arrive here and become a failure
        // result instead of a thrown exception.
        data.setValue(new RepoResult<>(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonResult<CustomerServiceModel>> call,

                           Response<JsonResult<CustomerServiceModel>> response) {
        Object innerValue = null;
        try {
            JsonResult<CustomerServiceModel> body = response.body();
            if (body != null) {
                body.getCode();
            }
            // A null body (Retrofit gives null for non-2xx replies) or null data counts as
            // failure. For a body with message "busy" and no data, RepositoryException("busy") is
            // thrown and caught below; a missing message becomes an empty string.
            if (body == null || body.getData() == null) {
                String msg = null;
                if (body != null) {
                    msg = body.getMessage();
                }
                if (msg == null) {
                    msg = "";
                }
                throw new RepositoryException(msg);
            }

            innerValue = body.getData();
        } catch (Throwable th) {
            innerValue = FailureKt.failure(th);
        }

        data.setValue(new RepoResult<>(innerValue));
    }
}
