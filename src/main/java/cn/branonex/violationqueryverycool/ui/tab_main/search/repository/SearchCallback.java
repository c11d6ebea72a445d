/*
 * Turns one Retrofit search reply into a single ResponseResult posted to the LiveData given at
 * construction. A successful HTTP status with a body whose code is 0 becomes a success carrying
 * the body's data. A different code, a non-2xx status or a missing body becomes an error that
 * carries the server's msg when there is one. A transport failure becomes an error with no
 * message. setValue must run on the main thread, so this relies on Retrofit delivering callbacks
 * there.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.main.search.SearchResultModel;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

public final class SearchCallback implements Callback<ApiResponse<SearchResultModel>> {
    /**
     * Created and returned by the repository call that enqueued this request, so each callback
     * feeds exactly one observer chain.
     */
    final MutableLiveData<ResponseResult<SearchResultModel>> data;

    SearchCallback(MutableLiveData<ResponseResult<SearchResultModel>> mutableLiveData) {
        this.data = mutableLiveData;
    }

    @Override
    public void onResponse(Call<ApiResponse<SearchResultModel>> call, Response<ApiResponse<SearchResultModel>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        MutableLiveData<ResponseResult<SearchResultModel>> mutableLiveData = this.data;
        ResponseResult<SearchResultModel> responseResult = null;
        if (response.body() != null && response.isSuccessful()) {
            ApiResponse<SearchResultModel> body = response.body();
            // Only code == 0 counts as success; any other value, e.g. 1 or -1,
            // is reported as an error with the server's msg.
            if (!((body == null || body.getCode() != 0) ? false : true)) {
                ApiResponse<SearchResultModel> errorBody = response.body();
                // The body is non-null here, but its msg may still be null, which yields an error
                // with no message.
                LoadState error = LoadState.error(errorBody == null ? null : errorBody.getMsg(), null);
                Intrinsics.checkNotNullExpressionValue(error, "LoadState.error(it.body()?.msg, null)");
                responseResult = new ResponseResult<>(false, null, error);
                mutableLiveData.setValue(responseResult);
                return;
            }
            ApiResponse<SearchResultModel> successBody = response.body();
            // The data field can be null even when code is 0; observers then get success true with
            // a null result.
            SearchResultModel result = successBody == null ? null : successBody.data;
            LoadState success = LoadState.success();
            Intrinsics.checkNotNullExpressionValue(success, "LoadState.success()");
            responseResult = new ResponseResult<>(true, result, success);
            mutableLiveData.setValue(responseResult);
            return;
        }
        // Reached on a non-2xx status or an empty body; Retrofit returns a null body for non-2xx
        // responses, so msg is null in that case too.
        ApiResponse<SearchResultModel> body = response.body();
        LoadState error = LoadState.error(body == null ? null : body.getMsg(), null);
        Intrinsics.checkNotNullExpressionValue(error, "LoadState.error(it.body()?.msg, null)");
        responseResult = new ResponseResult<>(false, null, error);
        mutableLiveData.setValue(responseResult);
    }

    @Override
    public void onFailure(Call<ApiResponse<SearchResultModel>> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        MutableLiveData<ResponseResult<SearchResultModel>> mutableLiveData = this.data;
        // The throwable is not passed on, so a network failure reaches observers as an error with
        // a null message.
        LoadState error = LoadState.error(null, null);
        Intrinsics.checkNotNullExpressionValue(error, "LoadState.error(null, null)");
        mutableLiveData.setValue(new ResponseResult<>(false, null, error));
    }
}
