package cn.branonex.violationqueryverycool.ui.profile.viewmodel;

import O00000Oo.O0000O0o.O00000Oo.O0000o;
import O00000Oo.O0000O0o_2;
import O00000Oo.O0000OOo_2;

import O00000o0.O00000Oo_2;
import O00000o0.O00000o;
import O00000o0.O000OO0o;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.CommunityUserApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.profile.PersonUserInfo;
import cn.branonex.violationqueryverycool.state.NetworkState;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

import com.dratetia.libraries.clinfo.model.base.InfoPage;
import com.dratetia.libraries.clinfo.model.info.InfoItem;

/**
 * Errors from user-info and origin requests are reported on one shared state LiveData. Successful
 * user info goes to a fresh LiveData returned by each load call.
 */
public final class ProfileInfoViewModel extends ViewModelBase {
    /**
     * The API service is built only when getApiUser first asks for it, using ApiProvider as the
     * initializer.
     */
    private final O0000O0o_2 apiLazy = O0000OOo_2.O000000o(ApiProvider.INSTANCE);
    private final MutableLiveData<NetworkState> stateData = new MutableLiveData<>();
    /**
     * Exposed as read-only LiveData, so only this class and its callbacks can change the state.
     */
    private final LiveData<NetworkState> state = stateData;

    public final LiveData<NetworkState> getState() {
        return this.state;
    }

    public final LiveData<PersonUserInfo> loadUserInfo(String uid) {
        O0000o.O00000Oo(uid, "uid");
        // A new LiveData per call. It receives a value only on success, so callers must also watch
        // getState to see failures.
        final MutableLiveData liveData = new MutableLiveData();
        getApiUser().getWheelUserCenterInfo(uid).O000000o((O00000o) new O00000o<ApiResponse<PersonUserInfo>>() {

            @Override
            public void O000000o(O00000Oo_2<ApiResponse<PersonUserInfo>> call, O000OO0o<ApiResponse<PersonUserInfo>> response) {
                O0000o.O00000Oo(call, "call");
                O0000o.O00000Oo(response, "response");
                ResponseResult result = null;
                // Success needs a non-null body, a successful HTTP status and code 1.
                if (response.O00000oO() != null && response.O00000o()) {
                    ApiResponse<PersonUserInfo> body = response.O00000oO();
                    Integer code = body != null ? body.getCode() : null;
                    if (code != null && code.intValue() == 1) {
                        ApiResponse<PersonUserInfo> body2 = response.O00000oO();
                        NetworkState success = NetworkState.success();
                        O0000o.O000000o(success, "NetworkState.success()");
                        result = new ResponseResult<>(true, body2 != null ? body2.data : null, success);
                    }
                }
                if (result == null) {
                    ApiResponse<PersonUserInfo> body = response.O00000oO();
                    NetworkState error = NetworkState.error(body != null ? body.getMsg() : null, null);
                    O0000o.O000000o(error, "NetworkState.error(it.body()?.msg, null)");
                    // Failure result that carries the server message, which may be null.
                    result = new ResponseResult<>(false, null, error, 2, null);
                }
                if (result.isSuccess()) {
                    ApiResponse<PersonUserInfo> body = response.O00000oO();
                    liveData.setValue(body != null ? (PersonUserInfo) body.data : null);
                } else {
                    // On failure the returned LiveData is never set; only the shared state
                    // changes.
                    ProfileInfoViewModel.this.stateData.setValue(result.getNetworkState());
                }
            }

            @Override
            public void O000000o(O00000Oo_2<ApiResponse<PersonUserInfo>> call, Throwable th) {
                O0000o.O00000Oo(call, "call");
                O0000o.O00000Oo(th, "t");
                ProfileInfoViewModel.this.stateData.setValue(NetworkState.error("网络错误", th));
            }
        });
        return liveData;
    }

    public final LiveData<NetworkState> loadFollowState(String uid) {
        O0000o.O00000Oo(uid, "uid");
        MutableLiveData liveData = new MutableLiveData();
        getApiUser().addFriend(uid).O000000o((O00000o) new UserStateCallback(liveData));
        return liveData;
    }

    public final LiveData<NetworkState> loadBlockState(String uid) {
        O0000o.O00000Oo(uid, "uid");
        MutableLiveData liveData = new MutableLiveData();
        getApiUser().removeFriend(uid).O000000o((O00000o) new UserFlagCallback(liveData));
        return liveData;
    }

    public final LiveData<StateValue<InfoPage<InfoItem>>> loadOriginInfo(String uid, String type, String pos) {
        MutableLiveData liveData = new MutableLiveData();
        // Page size is fixed at 20 items.
        O00000Oo_2<ApiResponse<InfoPage<InfoItem>>> call = getApiUser().requestOriginInfo(uid, type, pos, 20);
        O0000o.O000000o(call, "apiUser.requestOriginInfo(uid, type, pos, 20)");
        // Code 1 is the value treated as success for this request.
        call.O000000o((O00000o) new OriginInfoCallback(1, liveData, liveData));
        return liveData;
    }

    private final CommunityUserApi getApiUser() {
        return (CommunityUserApi) this.apiLazy.getValue();
    }
}
