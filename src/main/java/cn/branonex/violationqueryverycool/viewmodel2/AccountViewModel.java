/*
 * Wraps the account-deactivation requests as LiveData for the UI. Each public method creates its
 * own MutableLiveData, sets a loading result on it at once, enqueues a Retrofit call and then sets
 * a success or failure ResponseResult from the callback. The API service built in the constructor
 * is the only state the methods share. When deactivation is confirmed, logout wipes local login
 * data and announces the logout.
 */
package cn.branonex.violationqueryverycool.viewmodel2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.violationqueryverycool.api.AccountApi;
import cn.branonex.violationqueryverycool.database.CacheManager;
import cn.branonex.violationqueryverycool.database.LicenseDatabase;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.model.DeleteAccountCheckAccessResult;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.CaptchaResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.ui.message.MessageBadgePrefs;
import cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.cache.CarAssistantCache;
import cn.branonex.violationqueryverycool.utils.prefs.CommonStatusPref;
import cn.branonex.violationqueryverycool.utils.ResponseResult;
import cn.branonex.violationqueryverycool.utils.PushUtils;

import com.dratetia.architecture.repo.ApplicationRepository;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.courier.ClcarserviceCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.http.ApiClient;

import org.greenrobot.eventbus.EventBus;

public class AccountViewModel extends ApplicationRepository {

    /**
     * Built once in the constructor and used by all three requests; each call returns a new
     * LiveData, so results of separate calls never mix.
     */
    private AccountApi service;

    public AccountViewModel(Application application) {
        super(application);
        service = ApiClient.createService(AccountApi.class);
    }

    public LiveData<ResponseResult<CaptchaResponse.CaptchaData>> deactivate(boolean newGetwayGee, String phone,
                                                                          String captcha, String geeValidate, String geeChallengeCode) {
        final MutableLiveData<ResponseResult<CaptchaResponse.CaptchaData>> liveData = new MutableLiveData<>();
        // Set before the request is enqueued, so an observer that attaches to the returned
        // LiveData sees loading first.
        liveData.setValue(new ResponseResult<>(false, null, LoadState.loading()));
        // An empty captcha is turned into null, so an empty string and null are sent the same way.
        if (TextUtils.isEmpty(captcha)) {
            captcha = null;
        }
        // The flag is sent as 1 or 0, and the fixed "deactivate" argument goes with every captcha
        // request made here.
        service.getSmsCaptcha(phone, captcha, geeValidate, geeChallengeCode, newGetwayGee ? 1 : 0, "deactivate").enqueue(new Callback<CaptchaResponse>() {
            @Override
            public void onResponse(Call<CaptchaResponse> call, Response<CaptchaResponse> response) {
                CaptchaResponse baseModel = response.body();
                if (baseModel != null) {
                    // Two codes count as success: code 1 with non-null data, or code 15001
                    // whatever the data holds. For example, code 15001 with null data gives
                    // ResponseResult(true, null, success), so callers must not assume the data is
                    // present on success.
                    if ((baseModel.getCode() == 1 && baseModel.getData() != null) || baseModel.getCode() == 15001) {
                        liveData.setValue(new ResponseResult<CaptchaResponse.CaptchaData>(true, baseModel.getData(), LoadState.success()));
                    } else {
                        liveData.setValue(new ResponseResult<CaptchaResponse.CaptchaData>(false, null, LoadState.failure(baseModel.getMsg(), null)));
                    }
                } else {
                    // Retrofit gives a null body for non-2xx responses, so an HTTP error lands
                    // here with neither a message nor an exception.
                    liveData.setValue(new ResponseResult<CaptchaResponse.CaptchaData>(false, null, LoadState.failure(null, null)));
                }
            }

            @Override
            public void onFailure(Call<CaptchaResponse> call, Throwable t) {
                // A transport failure keeps the Throwable in the failure state, unlike the two
                // branches above.
                liveData.setValue(new ResponseResult<CaptchaResponse.CaptchaData>(false, null, LoadState.failure(null, t)));
            }
        });
        return liveData;
    }

    public LiveData<ResponseResult<Boolean>> verifyAccount(String code) {
        final MutableLiveData<ResponseResult<Boolean>> liveData = new MutableLiveData<>();
        liveData.setValue(new ResponseResult<>(false, null, LoadState.loading()));
        // The code entered by the user is sent, and the outcome is reported as a Boolean that is
        // only ever true on success.
        service.deactivateAccount(code).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse baseModel = response.body();
                if (baseModel != null) {
                    if (baseModel.getCode() == 1) {
                        // Local data is cleared before success is published, so an observer that
                        // reacts to success already sees the logged-out state.
                        logout();
                        liveData.setValue(new ResponseResult<>(true, true, LoadState.success()));
                    } else {
                        liveData.setValue(new ResponseResult<Boolean>(false, null, LoadState.failure(baseModel.getMsg(), null)));
                    }
                } else {
                    liveData.setValue(new ResponseResult<Boolean>(false, null, LoadState.failure(null, null)));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                liveData.setValue(new ResponseResult<Boolean>(false, null, LoadState.failure(null, t)));
            }
        });
        return liveData;
    }

    /**
     * Checks whether the account may be deactivated. Any non-null body is passed through whole as
     * success without its code being read, so callers must inspect the ApiResponse themselves.
     */
    public LiveData<ResponseResult<ApiResponse<DeleteAccountCheckAccessResult>>> fetchUserInfo() {
        final MutableLiveData<ResponseResult<ApiResponse<DeleteAccountCheckAccessResult>>> liveData = new MutableLiveData<>();
        liveData.setValue(new ResponseResult<>(false, null, LoadState.loading()));
        service.checkDeactivateAccount().enqueue(new Callback<ApiResponse<DeleteAccountCheckAccessResult>>() {
            @Override
            public void onResponse(Call<ApiResponse<DeleteAccountCheckAccessResult>> call, Response<ApiResponse<DeleteAccountCheckAccessResult>> response) {
                ApiResponse<DeleteAccountCheckAccessResult> baseModel = response.body();
                if (baseModel != null) {
                    liveData.setValue(new ResponseResult<>(true, baseModel, LoadState.success()));
                } else {
                    liveData.setValue(new ResponseResult<ApiResponse<DeleteAccountCheckAccessResult>>(false, null, LoadState.failure(null, null)));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<DeleteAccountCheckAccessResult>> call, Throwable t) {
                liveData.setValue(new ResponseResult<ApiResponse<DeleteAccountCheckAccessResult>>(false, null, LoadState.failure(null, t)));
            }
        });
        return liveData;
    }

    /**
     * 账户注销成功后清除本地登录数据并通知登出
     */
    private void logout() {
        // Runs before the stored user info is cleared on the next line.
        PushUtils.reportPushInfo(getApplication());
        UserInfoPrefs.clear(getApplication());
        CacheManager.reset();
        //注销 数据表 清空
        LicenseDatabase.Companion.clearAllTables();
        //清除cookie
        DeviceInfo.clearCookies(getApplication());

        // Marks license points for refresh and resets the bound-phone status to 0.
        CarAssistantCache.setLicensePointNeedRefresh(true);
        MessageBadgePrefs.clear(getApplication());
        CommonStatusPref.setCarBindLoginPhoneNumber(getApplication(), 0);

        // The courier module may not be registered; when it is absent, its logout step is skipped.
        ClcarserviceCourierClient courierClient = CourierManager.getInstance().getModule(ClcarserviceCourierClient.class);
        if (courierClient != null) {
            courierClient.loginOut();
        }


        // The logout is announced on two channels, a local broadcast with this action string and
        // an EventBus LoginEvent(3), so listeners on either one are notified.
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("receiver_loginout_success"));
        EventBus.getDefault().post(new com.dratetia.libraries.login.event.LoginEvent(3));
    }
}
