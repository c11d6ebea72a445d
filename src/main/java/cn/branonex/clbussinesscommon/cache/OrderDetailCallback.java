/*
 * Converts the order detail status response into a single RepoResult on the given LiveData,
 * following the same success and failure rules as LinkCallback.
 */
package cn.branonex.clbussinesscommon.cache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.clbussinesscommon.model.OrderEvaluateModel;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;

/**
 * 获取订单详情状态接口 Callback
 *
 * @param data 返回数据的LiveData
 */
public final class OrderDetailCallback implements Callback<JsonResult<OrderEvaluateModel>> {

    private final MutableLiveData data;

    public OrderDetailCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onFailure(Call<JsonResult<OrderEvaluateModel>> call, Throwable t) {
        // A failed call, such as one with no connection, is stored as a failure rather than left
        // unset.
        data.setValue(new RepoResult<>(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonResult<OrderEvaluateModel>> call,
                           Response<JsonResult<OrderEvaluateModel>> response) {
        Object innerValue = null;
        try {
            JsonResult<OrderEvaluateModel> body = response.body();
            if (body != null) {
                body.getCode();
            }
            // Success needs both a body and non-null data; otherwise the server message, or an
            // empty string when it is absent, becomes a RepositoryException.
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
            // Catching Throwable here routes that exception, and any other error thrown while
            // reading the body, into a failure, so exactly one value is set.
            innerValue = FailureKt.failure(th);
        }

        data.setValue(new RepoResult<>(innerValue));
    }
}
