/*
 * Turns the outcome of an add-insurance request into a Pair of a success flag and a display text,
 * and writes it to the LiveData passed in at construction. The repository creates one instance per
 * request, so each request writes to its own LiveData, once, through either onFailure or
 * onResponse. Transport failures and rejected responses both end as (false, text).
 */
package cn.branonex.violationqueryverycool.viewmodel.car;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.utils.ResponseResult;
import cn.branonex.violationqueryverycool.state.LoadState;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AddInsuranceCallback implements Callback<ApiResponse<Object>> {
    /**
     * Owned by the caller; each outcome ends with exactly one setValue on it, which LiveData
     * allows only on the main thread.
     */
    final MutableLiveData liveData;

    AddInsuranceCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        // The throwable is not inspected, so every transport failure yields the same constant
        // text.
        liveData.setValue(new Pair<>(false, "\u7f51\u7edc\u5f02\u5e38"));
    }

    @Override
    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        ApiResponse<Object> body = response.body();
        ResponseResult result;
        // All of body present, HTTP 2xx and code 0 are needed; anything else is a failure.
        if (body != null && response.isSuccessful() && body.getCode() == 0) {
            LoadState state = LoadState.success();
            Intrinsics.checkExpressionValueIsNotNull(state, "NetworkState.success()");
            result = new ResponseResult<>(true, body.data, state);
        } else {
            LoadState state = LoadState.error(body != null ? body.getMsg() : null, null);
            Intrinsics.checkExpressionValueIsNotNull(state, "NetworkState.error(it.body()?.msg, null)");
            // data is left at its default value
            result = new ResponseResult<>(false, null, state, 2, null);
        }
        // A successful ResponseResult always yields the same fixed text; the body data is not
        // forwarded to the LiveData.
        if (result.getSuccess()) {
            liveData.setValue(new Pair<>(true, "\u6dfb\u52a0\u6210\u529f"));
        } else {
            // On failure the message is read again from the body. When there is no body, as
            // Retrofit leaves body() null for a non-2xx status, the message falls back to the
            // constant below, so HTTP 500 gives (false, that constant).
            String msg = body != null ? body.getMsg() : null;
            if (msg == null) {
                msg = "\u5931\u8d25";
            }
            liveData.setValue(new Pair<>(false, msg));
        }
    }
}
