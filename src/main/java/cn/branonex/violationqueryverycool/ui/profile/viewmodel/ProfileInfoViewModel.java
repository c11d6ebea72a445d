/*
 * Serves profile requests through a CommunityUserApi created on first use. Each load method
 * enqueues one call and returns a fresh LiveData that only that call's callback fills.
 * loadUserInfo differs: its failures go to the shared state LiveData rather than to the returned
 * one. loadFollowState (addFriend) and loadBlockState (removeFriend) report a LoadState on their
 * returned LiveData. loadOriginInfo requests a page of 20 InfoItems and returns StateValues.
 */
package cn.branonex.violationqueryverycool.ui.profile.viewmodel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.CommunityUserApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.profile.PersonUserInfo;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.InfoItem;

public final class ProfileInfoViewModel extends ViewModelBase {
    /**
     * Delays building the service until getApiUser first runs.
     */
    private final Lazy apiLazy = LazyKt.lazy(ApiProvider.INSTANCE);
    private final MutableLiveData<LoadState> stateData = new MutableLiveData<>();
    /**
     * Exposes stateData only as read-only LiveData, so observers cannot write to it.
     */
    private final LiveData<LoadState> state = stateData;

    public final LiveData<LoadState> getState() {
        return this.state;
    }

    public final LiveData<PersonUserInfo> loadUserInfo(String uid) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        // A new LiveData on each call, so each caller observes only its own request.
        final MutableLiveData liveData = new MutableLiveData();
        getApiUser().getWheelUserCenterInfo(uid).enqueue(new Callback<ApiResponse<PersonUserInfo>>() {

            @Override
            public void onResponse(Call<ApiResponse<PersonUserInfo>> call, Response<ApiResponse<PersonUserInfo>> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                ResponseResult result = null;
                // Requires both a non-null body and an HTTP success before the code is checked.
                if (response.body() != null && response.isSuccessful()) {
                    ApiResponse<PersonUserInfo> body = response.body();
                    Integer code = body != null ? body.getCode() : null;
                    // Only code 1 yields a result here; otherwise result stays null and the error
                    // branch below builds one.
                    if (code != null && code.intValue() == 1) {
                        ApiResponse<PersonUserInfo> body2 = response.body();
                        LoadState success = LoadState.success();
                        Intrinsics.checkNotNullExpressionValue(success, "NetworkState.success()");
                        result = new ResponseResult<>(true, body2 != null ? body2.data : null, success);
                    }
                }
                if (result == null) {
                    ApiResponse<PersonUserInfo> body = response.body();
                    // The message may be null, for example when the body itself is null after a
                    // non-2xx status.
                    LoadState error = LoadState.error(body != null ? body.getMsg() : null, null);
                    Intrinsics.checkNotNullExpressionValue(error, "NetworkState.error(it.body()?.msg, null)");
                    result = new ResponseResult<>(false, null, error, 2, null);
                }
                // On success the user info goes to the returned LiveData; on failure only the
                // shared state changes, and the returned LiveData never gets a value.
                if (result.getSuccess()) {
                    ApiResponse<PersonUserInfo> body = response.body();
                    // Data may still be null even when the code was 1.
                    liveData.setValue(body != null ? (PersonUserInfo) body.data : null);
                } else {
                    ProfileInfoViewModel.this.stateData.setValue(result.getNetworkState());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<PersonUserInfo>> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                // Network failures also go to the shared state, not to the returned LiveData.
                ProfileInfoViewModel.this.stateData.setValue(LoadState.error("网络错误", t));
            }
        });
        return liveData;
    }

    public final LiveData<LoadState> loadFollowState(String uid) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        MutableLiveData liveData = new MutableLiveData();
        // The addFriend result is reported as a LoadState on this call's own LiveData.
        getApiUser().addFriend(uid).enqueue(new UserStateCallback(liveData));
        return liveData;
    }

    public final LiveData<LoadState> loadBlockState(String uid) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        MutableLiveData liveData = new MutableLiveData();
        // The removeFriend result is reported as a LoadState on this call's own LiveData.
        getApiUser().removeFriend(uid).enqueue(new UserFlagCallback(liveData));
        return liveData;
    }

    public final LiveData<StateValue<TopicPage<InfoItem>>> loadOriginInfo(String uid, String type, String pos) {
        MutableLiveData liveData = new MutableLiveData();
        // Asks for a page of 20 items from the position pos; unlike the other methods, uid is not
        // null-checked here.
        Call<ApiResponse<TopicPage<InfoItem>>> call = getApiUser().getWheelNumIndex(uid, type, pos, 20);
        Intrinsics.checkNotNullExpressionValue(call, "apiUser.requestOriginInfo(uid, type, pos, 20)");
        // The same LiveData serves as both state and success target with expected code 1, so its
        // single stream carries either the data or an error state.
        call.enqueue(new OriginInfoCallback(1, liveData, liveData));
        return liveData;
    }

    private final CommunityUserApi getApiUser() {
        // The first call builds the service through ApiProvider, and later calls reuse that
        // instance.
        return (CommunityUserApi) this.apiLazy.getValue();
    }
}
