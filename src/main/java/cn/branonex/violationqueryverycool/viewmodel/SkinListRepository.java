/*
 * Loads the theme list from the coupon API and reports it as a status-coded CustomData. Every
 * loadList call sends a new request but writes into the same listData field, so observers of any
 * earlier return also receive later results. A reply counts only with a non-null response, a 2xx
 * status, a non-null body, code 0 and a non-empty list. Anything short of that becomes status 0. A
 * transport failure becomes status 3.
 */
package cn.branonex.violationqueryverycool.viewmodel;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.WelfareModels.CustomData;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SkinListRepository extends ViewModelBase {
    /**
     * Companion has no members and a private constructor, so this field is its only instance.
     */
    public static final Companion Companion = new Companion();
    private final Lazy<CouponApi> serviceLazy = LazyKt.lazy(() -> ApiClient.createService(CouponApi.class));
    /**
     * Created once per object and shared across loads, so a new load replaces the last value
     * instead of producing a separate stream.
     */
    private final MutableLiveData<CustomData<ArrayList<Object>>> listData = new MutableLiveData<>();

    public static final class Companion {
        private Companion() {
        }
    }

    // Posts 1 with the items, 0 when the list is empty or the request was unsuccessful, 3 on failure.
    public final MutableLiveData<CustomData<ArrayList<Object>>> loadList() {
        // The same field is returned on every call, so repeated calls hand out one LiveData.
        MutableLiveData<CustomData<ArrayList<Object>>> mutableLiveData = this.listData;
        Call<ApiResponse<ArrayList<Object>>> request = getService().getThemeList();
        request.enqueue(new Callback<ApiResponse<ArrayList<Object>>>() {
            @Override
            public void onResponse(Call<ApiResponse<ArrayList<Object>>> call, Response<ApiResponse<ArrayList<Object>>> response) {
                ResponseResult responseResult = null;
                // This guards against a null response. That path gets an error state with no
                // message.
                if (response != null) {
                    if (response.body() != null && response.isSuccessful()) {
                        ApiResponse body = response.body();
                        Integer code = body != null ? body.getCode() : null;
                        if (code != null && code.intValue() == 0) {
                            ApiResponse successBody = response.body();
                            responseResult = new ResponseResult(true, successBody != null ? successBody.data : null, LoadState.success());
                        }
                    }
                    if (responseResult == null) {
                        ApiResponse errorBody = response.body();
                        LoadState error = LoadState.error(errorBody != null ? errorBody.getMsg() : null, null);
                        responseResult = new ResponseResult(false, null, error);
                    }
                } else {
                    responseResult = new ResponseResult(false, null, LoadState.error(null, null));
                }
                if (responseResult.getSuccess()) {
                    ArrayList arrayList = (ArrayList) responseResult.getData();
                    // For example, code 0 with data that is null or [] falls through to status 0,
                    // the same status a server error gets.
                    if (arrayList != null && !arrayList.isEmpty()) {
                        listData.setValue(new CustomData(1, (ArrayList) responseResult.getData()));
                        return;
                    }
                }
                // The error LoadState, including any server message, is not carried into
                // CustomData; only the 0 reaches observers.
                listData.setValue(new CustomData(0, null));
            }

            @Override
            public void onFailure(Call<ApiResponse<ArrayList<Object>>> call, Throwable th) {
                // Status 3 keeps a network or parse failure apart from the server replies that
                // give 0.
                listData.setValue(new CustomData(3, null));
            }
        });
        return mutableLiveData;
    }

    private final CouponApi getService() {
        return this.serviceLazy.getValue();
    }
}
