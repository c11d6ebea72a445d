/*
 * Fetches a RedDotModel for the ask entrance and the logged-in user's info through Retrofit's
 * asynchronous enqueue. fetchAskRedDot saves a successful result in AskEntrancePref, as the
 * default robot when its type is "0" and as the current robot otherwise. It then emits the saved
 * current robot if there is one, else the default, parsing both back from JSON with the shared
 * Gson. Failures emit null. fetchUserInfo returns nothing and only writes to UserInfoPrefs.
 */
package cn.branonex.violationqueryverycool.homeservice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.RedDotModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoResponse;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.utils.prefs.AskEntrancePref;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

import com.dratetia.architecture.repo.ApplicationRepository;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.callback.ApiCallback;
import com.google.gson.Gson;

public final class UserRepository extends ApplicationRepository {

    /**
     * Both clients come from the same interface and the same factory call; fetchAskRedDot uses
     * this one and fetchUserInfo the next.
     */
    private final DratetiaApi dratetiaApi;
    private final DratetiaApi dratetiaBranonexCnApi;
    private final Gson gson;

    {
        dratetiaApi = ApiClient.createService(DratetiaApi.class);
        dratetiaBranonexCnApi = ApiClient.createService(DratetiaApi.class);
        gson = new Gson();
    }

    public UserRepository(Application app) {
        super(app);
    }

    public final LiveData<RedDotModel> fetchAskRedDot() {
        MutableLiveData liveData = new MutableLiveData();
        DratetiaApi api = this.dratetiaApi;
        api.getAskRedDot().enqueue(new Callback<ApiResponse<RedDotModel>>() {
            @Override
            public void onFailure(Call<ApiResponse<RedDotModel>> call, Throwable throwable) {
                liveData.setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResponse<RedDotModel>> call, Response<ApiResponse<RedDotModel>> response) {

                ResponseResult result;
                int state = 0;
                // Success means an HTTP 2xx response whose body has code 1; any other outcome,
                // including a null code, takes the error path.
                if (response.body() != null && response.isSuccessful()) {
                    ApiResponse it = response.body();
                    Integer code = it != null ? it.getCode() : null;
                    if (code != null && code == 1) {
                        state = 1;
                    }
                }
                if (state != 0) {
                    ApiResponse it = response.body();
                    Object data = it != null ? it.data : null;
                    LoadState networkState = LoadState.success();

                    result = new ResponseResult(true, data, networkState);

                } else {
                    ApiResponse it = response.body();
                    LoadState networkState = LoadState.error(it != null ? it.getMsg() : null, null);

                    result = new ResponseResult(false, null, networkState, 2, null);

                }
                // The emitted value is always read back from prefs, so a type "0" response still
                // yields a previously saved current robot if one exists.
                if (result.getSuccess()) {
                    if (result.getData() != null && TextUtils.equals("0", ((RedDotModel) result.getData()).getType())) {
                        AskEntrancePref.setDefaultRobot(getApplication(), gson.toJson(result.getData()));
                    }
                    if (result.getData() != null && !TextUtils.equals("0", ((RedDotModel) result.getData()).getType())) {
                        AskEntrancePref.setCurrentRobot(getApplication(), gson.toJson(result.getData()));
                    }
                    // A stored string that Gson cannot parse makes the fromJson call throw, and
                    // that emits null.
                    try {
                        if (!TextUtils.isEmpty(AskEntrancePref.getCurrentRobot(getApplication()))) { //优先展示当前机器人，否则展示默认机器人
                            liveData.setValue(gson.fromJson(AskEntrancePref.getCurrentRobot(getApplication()), RedDotModel.class));
                        } else {
                            liveData.setValue(gson.fromJson(AskEntrancePref.getDefaultRobot(getApplication()), RedDotModel.class));
                        }
                    } catch (Exception e) {
                        liveData.setValue(null);
                    }
                } else {
                    liveData.setValue(null);
                }
            }
        });
        return liveData;
    }

    public final void fetchUserInfo() {
        DratetiaApi api = this.dratetiaBranonexCnApi;
        api.getLoginInfo().enqueue(new ApiCallback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                if (response.isSuccessful()) {
                    UserInfoResponse result = response.body();
                    // Code 1 marks success here, as in fetchAskRedDot; any other response is
                    // ignored, and no onFailure is overridden in this callback.
                    if (result != null && result.getCode() == 1 && result.getData() != null) {
                        UserInfoPrefs.saveUserInfo(getApplication(), result.getData());
                    }
                }

            }
        });
    }

    /**
     * Static accessor that exposes the private Gson instance.
     */
    public static final Gson getGson(UserRepository repository) {
        return repository.gson;
    }
}
