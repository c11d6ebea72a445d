package cn.branonex.violationqueryverycool.viewmodel3;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.ChannelTabModel;

import com.dratetia.support.http.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sell/used-car tabs' source: the channel tab config of a city (SHCC2C/appChannelTab).
 * Written from SellUsedCarTabViewModel, its caller.
 */
public final class SellUsedCarTabRepository {
    private final CouponApi api = ApiClient.createService(CouponApi.class);
    private final Application application;

    public SellUsedCarTabRepository(Application application) {
        this.application = application;
    }

    /** Keeps the tab type the user picked (the channel's show type). */
    public final void saveShowType(int type) {
        application.getSharedPreferences("sell_used_car_tab", Context.MODE_PRIVATE).edit().putInt("show_type", type).apply();
    }

    /** One request a call; a failure or an empty body gives null. */
    public final LiveData<ChannelTabModel> queryChannelTab(String city) {
        final MutableLiveData<ChannelTabModel> data = new MutableLiveData<>();
        api.getAppChannelTab(city).enqueue(new Callback<ApiResponse<ChannelTabModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<ChannelTabModel>> call, Response<ApiResponse<ChannelTabModel>> response) {
                ApiResponse<ChannelTabModel> body = response.body();
                data.setValue(body != null ? body.getData() : null);
            }

            @Override
            public void onFailure(Call<ApiResponse<ChannelTabModel>> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }
}
