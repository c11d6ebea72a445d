/*
 * Drives a notification settings screen that turns server-side options on or off and mirrors them
 * in PrivacyPrefs. Each update method sets the shared state to loading and enqueues a request.
 * When the response is HTTP-successful with code 0, the new value is written to a pref and to a
 * LiveData, which the method returns. The refresh methods reload LiveData from those prefs without
 * any network call. The SMS reminder pref is written by updateNotify, the SaveHandledViolations
 * pref by updatePush, and the PaperIdentity pref by updateRenew. refreshVehicleNotice and
 * refreshVoice read the last two back into their own LiveData.
 */
package cn.branonex.violationqueryverycool.viewmodel2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.MainApi;
import cn.branonex.violationqueryverycool.api.ViolationApi;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;

import com.dratetia.support.http.ApiClient;
import com.dratetia.support.privacy.PrivacyPrefs;

import java.util.List;

public class NotificationSettingViewModel extends ViewModelBase {

    /**
     * All four requests share this one state, so when requests overlap the last callback decides
     * what observers see.
     */
    public MutableLiveData<LoadState> state = new MutableLiveData<>();

    private ViolationApi service;

    private MainApi policyService;

    /**
     * Read back from the SMS reminder pref by refreshLocationAllowed, which updateNotify also
     * calls on every failure.
     */
    private MutableLiveData<Boolean> locationAllowed = new MutableLiveData<>();
    private MutableLiveData<Boolean> notifyEnabled = new MutableLiveData<>();

    private MutableLiveData<Boolean> pushEnabled = new MutableLiveData<>();

    private MutableLiveData<Boolean> vehicleNoticeEnabled = new MutableLiveData<>();
    private MutableLiveData<Void> carListCleared = new MutableLiveData<>();

    private MutableLiveData<Boolean> voiceEnabled = new MutableLiveData<>();

    private MutableLiveData<Boolean> renewEnabled = new MutableLiveData<>();

    /**
     * Kept only to read and write PrivacyPrefs inside the callbacks.
     */
    private Application app;

    public NotificationSettingViewModel(Application application) {
        this.app = application;
        service = ApiClient.createService(ViolationApi.class);
        policyService = ApiClient.createService(MainApi.class);
    }

    public LiveData<Boolean> updateNotify(final boolean isNotify) {
        state.setValue(LoadState.loading());

        // The flag goes to the server as "1" or "0".
        service.setTelephoneInfo(isNotify ? "1" : "0").enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse m = response.body();
                    // In this class, code 0 means success.
                    if (m.getCode() == 0) {
                        state.setValue(LoadState.success());
                        // The LiveData and the pref change only on success, so on failure the
                        // returned LiveData keeps its old value and only state reports the error.
                        notifyEnabled.setValue(isNotify);
                        PrivacyPrefs.setSmsReminder(app, isNotify);
                    } else {
                        state.setValue(LoadState.failure(m.getMsg(), null));
                        refreshLocationAllowed();
                    }
                } else {
                    // A non-2xx response reports failure with an empty message and no exception.
                    state.setValue(LoadState.failure("", null));
                    refreshLocationAllowed();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                state.setValue(LoadState.failure("", t));
                refreshLocationAllowed();
            }
        });

        return notifyEnabled;
    }

    public LiveData<Boolean> getVehicleNoticeEnabled() {
        return vehicleNoticeEnabled;
    }

    public void refreshLocationAllowed() {
        locationAllowed.setValue(PrivacyPrefs.getSmsReminder(app));
    }

    public LiveData<Boolean> updatePush(final Boolean isPush) {
        state.setValue(LoadState.loading());
        Call<BaseResponse> call;
        // Enabling sends no car list with "2". Disabling sends every stored car with "1", and both
        // requests use setting type 2.
        if (isPush) {
            call = policyService.updateCarSetting(null, 2, "2");
        } else {
            List<BisCarInfo> list = DBAccessor.getInstance().getAllCars();
            // Stays empty when the database returns null or no cars.
            String carNum = "";
            if (list != null) {
                final StringBuilder builder = new StringBuilder();
                for (BisCarInfo info : list) {
                    builder.append(info.getFullCarNum());
                    builder.append(",");
                }
                // Removes the trailing comma. For example, cars "A1" and "B2" build "A1,B2," and
                // the request sends "A1,B2".
                if (builder.length() > 0) {
                    carNum = builder.substring(0, builder.length() - 1);
                }
            }
            call = policyService.updateCarSetting(carNum, 2, "1");
        }
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse m = response.body();
                    if (m.getCode() == 0) {
                        // The pref is saved before observers are told, so a refreshVehicleNotice
                        // triggered by them reads the new value.
                        PrivacyPrefs.setSaveHandledViolations(app, isPush);
                        pushEnabled.setValue(isPush);
                        state.setValue(LoadState.success());
                    } else {
                        state.setValue(LoadState.failure(m.getMsg(), null));
                    }
                } else {
                    state.setValue(LoadState.failure("", null));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                state.setValue(LoadState.failure("", t));
            }
        });
        return pushEnabled;
    }

    public void refreshVehicleNotice() {
        // Reads the same pref that updatePush writes on success.
        vehicleNoticeEnabled.setValue(PrivacyPrefs.getSaveHandledViolations(app));
    }

    /**
     * 提交本地车辆列表，成功后清除本地车辆缓存
     */
    public LiveData<Void> syncCarNumbers() {
        // The car list is joined the same way as in updatePush, but it is sent with setting type 1
        // and no third argument.
        state.setValue(LoadState.loading());
        List<BisCarInfo> list = DBAccessor.getInstance().getAllCars();
        String carNum = "";
        if (list != null) {
            final StringBuilder builder = new StringBuilder();
            for (BisCarInfo info : list) {
                builder.append(info.getFullCarNum());
                builder.append(",");
            }
            if (builder.length() > 0) {
                carNum = builder.substring(0, builder.length() - 1);
            }
        }

        policyService.updateCarSetting(carNum, 1, null).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse m = response.body();
                    if (m.getCode() == 0) {
                        state.setValue(LoadState.success());
                        //取消服务器注册的时候，本地缓存也要取消
                        DBAccessor.getInstance().clearCars();
                        carListCleared.setValue(null);
                    } else {
                        // On failure the local cars are kept, so the local list and the server
                        // stay as they were.
                        state.setValue(LoadState.failure(m.getMsg(), null));
                    }
                } else {
                    state.setValue(LoadState.failure("", null));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                state.setValue(LoadState.failure("", t));
            }
        });

        return carListCleared;
    }

    public LiveData<Boolean> updateRenew(final boolean isRenew) {
        state.setValue(LoadState.loading());
        // The flag is sent as 1 or 0, and a successful response stores it in the PaperIdentity
        // pref.
        policyService.updateRenewSetting(isRenew ? 1 : 0).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse m = response.body();
                    if (m.getCode() == 0) {
                        state.setValue(LoadState.success());
                        PrivacyPrefs.setPaperIdentity(app, isRenew);
                        renewEnabled.setValue(isRenew);
                    } else {
                        state.setValue(LoadState.failure(m.getMsg(), null));
                    }
                } else {
                    state.setValue(LoadState.failure("", null));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                state.setValue(LoadState.failure("", t));
            }
        });
        return renewEnabled;
    }

    public LiveData<Boolean> getVoiceEnabled() {
        return voiceEnabled;
    }

    public void refreshVoice() {
        // Reads the PaperIdentity pref, the one updateRenew writes, into voiceEnabled, which is
        // separate from the renewEnabled value that updateRenew returns.
        voiceEnabled.setValue(PrivacyPrefs.getPaperIdentity(app));
    }
}
