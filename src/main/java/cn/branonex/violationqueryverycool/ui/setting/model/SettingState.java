/*
 * Loads the list of new features from the service and records in shared preferences whether there
 * is anything new to flag. fetchFunctionList starts an asynchronous request and returns
 * functionList at once. The callback later sets it to a CustomData whose first value is 1 when
 * items came back and 0 otherwise, and a null list marks a failure. An empty successful result
 * also clears the stored first-run flag through the shared FeaturePrefs instance and refreshes the
 * badges.
 */
package cn.branonex.violationqueryverycool.ui.setting.model;

import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.WelfareModels.CustomData;
import cn.branonex.violationqueryverycool.model.WelfareModels.MessageItem;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.utils.AppStats;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.http.ApiClient;

import java.util.List;

/**
 * 设置页面的model状态管理
 */
public final class SettingState extends ViewModelBase {
    /**
     * Created once and returned by every fetchFunctionList call, so each request writes into the
     * same LiveData that callers already hold.
     */
    private final MutableLiveData<CustomData<MultiTypeList>> functionList
            = new MutableLiveData<>();
    /**
     * The service proxy is built on the first getApiService call and reused after that.
     */
    private final Lazy<ServiceApi> apiService = LazyKt.lazy(() ->
            ApiClient.createService(ServiceApi.class));

    /**
     * Returns before the response arrives, and the value is set only inside the callback, so
     * callers must observe the result rather than read it right away.
     */
    public MutableLiveData<CustomData<MultiTypeList>> fetchFunctionList() {
        // 获取新功能列表
        getApiService()
                .listMessages("cwzapp_new_feature", System.currentTimeMillis())
                .enqueue(new Callback<ApiResponse<MessageItem>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<MessageItem>> call,
                                           Response<ApiResponse<MessageItem>> response) {
                        ResponseResult<MessageItem> result;
                        // Success needs a body, an HTTP success and a code of exactly 0.
                        if (response != null
                                && response.body() != null
                                && response.isSuccessful()
                                && response.body().getCode() == 0) {
                            result = new ResponseResult<>(true,
                                    response.body() != null ? response.body().data : null,
                                    LoadState.success());
                        } else {
                            result = new ResponseResult<>(false, null,
                                    LoadState.error(response != null && response.body() != null
                                            ? response.body().getMsg() : null, null));
                        }
                        // A success with a null data object or a null list still counts as success
                        // and falls into the empty-list branch below.
                        if (result.getSuccess()) {
                            MultiTypeList dataList = new MultiTypeList();
                            if (result.getData() != null) {
                                List<MessageItem.NewFunctionItem> list = result.getData().getList();
                                if (list != null) {
                                    dataList.addAll(list);
                                }

                            }
                            // On an empty result, the first-run flag is cleared and the badges are
                            // refreshed before the empty list is published with code 0.
                            if (dataList.isEmpty()) {
                                // 没有新消息生成
                                prefs.setFirstRun(false);
                                // 刷新小红点
                                AppStats.INSTANCE.refreshBadges();
                                functionList.setValue(new CustomData<>(0, dataList));
                            } else {
                                // 有新消息生成
                                functionList.setValue(new CustomData<>(1, dataList));
                            }
                        } else {
                            // 获取失败
                            functionList.setValue(new CustomData<>(0, null));
                        }
                    }

                    // A transport failure reports the same value as a rejected response: code 0
                    // with a null list.
                    @Override
                    public void onFailure(Call<ApiResponse<MessageItem>> call,
                                          Throwable t) {
                        // 请求失败
                        functionList.setValue(new CustomData<>(0, null));
                    }
                });
        return functionList;
    }

    public ServiceApi getApiService() {
        return apiService.getValue();
    }

    /**
     * One shared instance; the private constructor means every caller goes through this field.
     */
    public static final FeaturePrefs prefs = new FeaturePrefs();
    public static final class FeaturePrefs {
        private FeaturePrefs() {
        }
        /**
         * Acts only when first is true. It marks the feature as new only when version differs from
         * the stored one, which defaults to 0, and both values go out in one apply. Example: with
         * 3 stored, saveVersion(4, true) stores 4 and sets first to true, and a repeat call with 4
         * changes nothing.
         */
        public void saveVersion(int version, boolean first) {
            SharedPreferences sp = CustomApplication.getInstance().getSharedPreferences("new_function", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            if (!first) {
                return;
            }
            if (version != sp.getInt("save_version", 0)) {
                editor.putInt("save_version", version);
                editor.putBoolean("first", true).apply();
            }

        }
        public void setFirstRun(boolean first) {
            CustomApplication.getInstance().getSharedPreferences("new_function", Context.MODE_PRIVATE)
                    .edit().putBoolean("first", first).apply();
        }

        /**
         * Defaults to false when nothing has been stored.
         */
        public boolean isFirstRun() {
            return CustomApplication.getInstance().getSharedPreferences("new_function", Context.MODE_PRIVATE)
                    .getBoolean("first", false);
        }
    }

}
