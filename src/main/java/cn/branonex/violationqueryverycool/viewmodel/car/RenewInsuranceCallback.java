/*
 * Maps the response to a renew-insurance request onto a Pair of success flag and text in the
 * caller's LiveData. A new instance is created for each call, and exactly one value is posted,
 * from either onFailure or onResponse. The text on failure prefers the server's msg.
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

public final class RenewInsuranceCallback implements Callback<ApiResponse<Object>> {
    /**
     * Written once per request; setValue requires the main thread.
     */
    final MutableLiveData liveData;

    RenewInsuranceCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        // The failure cause is not examined, so all transport errors share one constant text.
        liveData.setValue(new Pair<>(false, "\u7f51\u7edc\u5f02\u5e38"));
    }

    @Override
    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        ApiResponse<Object> body = response.body();
        ResponseResult result;
        // Success requires a body, an HTTP 2xx status and a code equal to 0.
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
        // Only the flag is read from the ResponseResult; body.data is not passed on.
        if (result.getSuccess()) {
            liveData.setValue(new Pair<>(true, "\u6210\u529f"));
        } else {
            // A null body, for example on a non-2xx status, or a null msg falls back to the
            // constant, so the text is never null.
            String msg = body != null ? body.getMsg() : null;
            if (msg == null) {
                msg = "\u5931\u8d25";
            }
            liveData.setValue(new Pair<>(false, msg));
        }
    }
}
