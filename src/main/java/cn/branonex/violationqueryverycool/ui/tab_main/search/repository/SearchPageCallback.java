/*
 * Maps replies to paged searches (searchByKeywordAt) onto ResponseResult exactly as SearchCallback
 * does: code 0 with a successful HTTP status gives success with the body's data; any other code, a
 * non-2xx status or an empty body gives an error carrying msg when present; a transport failure
 * gives an error with no message. One value is posted per request to the LiveData supplied at
 * construction, via setValue, which needs the main thread.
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

public final class SearchPageCallback implements Callback<ApiResponse<SearchResultModel>> {
    /**
     * Owned by the searchByKeywordAt call that created this callback; nothing else writes to it.
     */
    final MutableLiveData<ResponseResult<SearchResultModel>> data;

    SearchPageCallback(MutableLiveData<ResponseResult<SearchResultModel>> mutableLiveData) {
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
            // Any code other than 0, e.g. 1 or -1, is treated as a failure even though HTTP
            // succeeded.
            if (!((body == null || body.getCode() != 0) ? false : true)) {
                ApiResponse<SearchResultModel> errorBody = response.body();
                LoadState error = LoadState.error(errorBody == null ? null : errorBody.getMsg(), null);
                // The quoted text only appears in the exception message if the error state were
                // null.
                Intrinsics.checkNotNullExpressionValue(error, "NetworkState.error(it.body()?.msg, null)");
                responseResult = new ResponseResult<>(false, null, error);
                mutableLiveData.setValue(responseResult);
                return;
            }
            ApiResponse<SearchResultModel> successBody = response.body();
            // A success with null data is still posted as success, so observers must handle a null
            // result.
            SearchResultModel result = successBody == null ? null : successBody.data;
            LoadState success = LoadState.success();
            Intrinsics.checkNotNullExpressionValue(success, "NetworkState.success()");
            responseResult = new ResponseResult<>(true, result, success);
            mutableLiveData.setValue(responseResult);
            return;
        }
        // For non-2xx replies Retrofit's body() is null, so the error carries no message.
        ApiResponse<SearchResultModel> body = response.body();
        LoadState error = LoadState.error(body == null ? null : body.getMsg(), null);
        Intrinsics.checkNotNullExpressionValue(error, "NetworkState.error(it.body()?.msg, null)");
        responseResult = new ResponseResult<>(false, null, error);
        mutableLiveData.setValue(responseResult);
    }

    @Override
    public void onFailure(Call<ApiResponse<SearchResultModel>> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        MutableLiveData<ResponseResult<SearchResultModel>> mutableLiveData = this.data;
        // The cause of the failure is dropped; observers see only an error with a null message.
        LoadState error = LoadState.error(null, null);
        Intrinsics.checkNotNullExpressionValue(error, "NetworkState.error(null, null)");
        mutableLiveData.setValue(new ResponseResult<>(false, null, error));
    }
}
