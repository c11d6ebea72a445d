/*
 * Reports whether setting an insurance reminder succeeded, as a Pair of flag and text written once
 * to the LiveData given at construction. Network failures give a constant text, and rejected
 * responses give the server's msg or a fallback. Only a 2xx response that has a body with code 0
 * counts as success.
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

public final class SetInsuranceRemindCallback implements Callback<ApiResponse<Object>> {
    /**
     * The caller-owned LiveData; each request produces exactly one Pair here, set on the main
     * thread.
     */
    final MutableLiveData liveData;

    SetInsuranceRemindCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        // No HTTP response reached this point; every throwable maps to the same constant text.
        liveData.setValue(new Pair<>(false, "\u7f51\u7edc\u5f02\u5e38"));
    }

    @Override
    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        ApiResponse<Object> body = response.body();
        ResponseResult result;
        // Success needs all three: a body, an HTTP 2xx status, and a code of 0; a
        // missing code counts as failure.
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
        // A successful reminder posts the same fixed text as a renewal; the body data is dropped.
        if (result.getSuccess()) {
            liveData.setValue(new Pair<>(true, "\u6210\u529f"));
        } else {
            // The msg is taken from the body when present. A body with code 1 and msg null gives
            // (false, the fallback constant).
            String msg = body != null ? body.getMsg() : null;
            if (msg == null) {
                msg = "\u5931\u8d25";
            }
            liveData.setValue(new Pair<>(false, msg));
        }
    }
}
