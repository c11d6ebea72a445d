/*
 * Fetches the user's privacy records and sends a per-record request through a lazily created
 * community user API. Each call enqueues one asynchronous Retrofit request and returns a new
 * LiveData that the callback fills once, so callers must observe that returned instance.
 */
package cn.branonex.violationqueryverycool.ui.profile.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.CommunityUserApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.UserPrivacyItem;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import com.dratetia.support.http.ApiClient;

import java.util.List;

/**
 * 展示设置数据
 */
public final class ProfileDataViewModel extends ViewModelBase {
    /**
     * Kotlin's lazy is synchronized by default, so the service is created once per view model, on
     * the first getApi call.
     */
    private final Lazy apiService = LazyKt.lazy(new Function0() {
        public final Object invoke() {
            return ApiClient.createService(CommunityUserApi.class);
        }
    });

    public final LiveData<List<UserPrivacyItem>> getRecords() {
        final MutableLiveData data = new MutableLiveData();
        CommunityUserApi api = getApi();
        api.getHideDetails().enqueue((Callback) new Callback<ApiResponse<List<UserPrivacyItem>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<UserPrivacyItem>>> call, Throwable t) {
                // Null stands for both a network failure and a missing body, so observers cannot
                // tell these two cases apart.
                data.setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResponse<List<UserPrivacyItem>>> call, Response<ApiResponse<List<UserPrivacyItem>>> response) {
                MutableLiveData loadState = data;
                ApiResponse body = response.body();
                // The data field can itself be null, which observers see the same way as a
                // failure.
                loadState.setValue(body != null ? (List) body.data : null);
            }
        });
        return data;
    }

    /**
     * The id and scope go straight to openHideDetails; the result carries no response data, only
     * success or failure.
     */
    public final LiveData<LoadState> queryDetail(String id, int scope) {
        final MutableLiveData data = new MutableLiveData();
        getApi().openHideDetails(id, scope).enqueue((Callback) new Callback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                // Transport errors carry the Throwable; the server-side failures below carry none.
                data.setValue(LoadState.failure("网络错误", t));
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                String responseValue;
                LoadState result;
                MutableLiveData loadState = data;
                ApiResponse<Object> body = response.body();
                // Only code 1 counts as success. For example, code 0 with message X yields failure
                // X, and a null body or null message yields the fixed fallback text.
                if (body == null || body.getCode() != 1) {
                    ApiResponse<Object> body2 = response.body();
                    if (body2 == null || (responseValue = body2.getMsg()) == null) {
                        responseValue = "操作失败";
                    }
                    result = LoadState.failure(responseValue, null);
                } else {
                    result = LoadState.success();
                }
                loadState.setValue(result);
            }
        });
        return data;
    }

    private final CommunityUserApi getApi() {
        return (CommunityUserApi) this.apiService.getValue();
    }
}
