/*
 * Fetches two independent data sets, the brand list for the current city and the popular-brand
 * data, each into its own LiveData. loadBrands() and loadBrandDetail() each enqueue one Retrofit
 * call and write its result from the callback. Nothing is cached or cancelled, so with overlapping
 * calls the last response to arrive is the one observers see. The getters hand out the
 * MutableLiveData itself, so holders can also set values on it.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import com.dratetia.support.http.ApiClient;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.module.usedcartrader.api.BrandSeriesApi;
import com.dratetia.module.usedcartrader.api.UsedCarApi;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import cn.branonex.baojia.model.car.CarTypeBrandModel;
import com.dratetia.module.usedcartrader.model.JsonHotCarBrandData;
import com.dratetia.module.usedcartrader.model.Resource;
import com.dratetia.module.usedcartrader.state.Outcome;
import com.dratetia.module.usedcartrader.utils.prefs.CityPrefsHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the brand list and the popular-brand data with plain Retrofit callbacks. Each result is
 * pushed as a Resource: the body with Outcome.Pending, or a null body with Outcome.Error.
 */
public final class CarBrandListViewModel extends AndroidViewModel {

    /**
     * Holds only the latest brand-list result and has no value until the first loadBrands()
     * response arrives.
     */
    private final MutableLiveData<Resource<ApiResponse<List<CarTypeBrandModel>>, Outcome>> brandsLiveData;

    private final MutableLiveData<Resource<ApiResponse<JsonHotCarBrandData>, Outcome>> detailLiveData;

    public CarBrandListViewModel(@NonNull Application application) {
        super(application);
        brandsLiveData = new MutableLiveData<>();
        detailLiveData = new MutableLiveData<>();
    }

    public final MutableLiveData<Resource<ApiResponse<List<CarTypeBrandModel>>, Outcome>> getBrands() {
        return brandsLiveData;
    }

    public final MutableLiveData<Resource<ApiResponse<JsonHotCarBrandData>, Outcome>> getDetail() {
        return detailLiveData;
    }

    public final void loadBrandDetail() {
        // The callbacks call setValue, so they must run on the main thread, as LiveData.setValue
        // requires.
        ApiClient.createService(UsedCarApi.class).getPopularCarBrands().enqueue(new Callback<ApiResponse<JsonHotCarBrandData>>() {
            @Override
            public void onResponse(Call<ApiResponse<JsonHotCarBrandData>> call, Response<ApiResponse<JsonHotCarBrandData>> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so an error status
                // lands in the Error(null, 1, null) branch, while onFailure covers transport
                // failures and keeps the throwable.
                ApiResponse<JsonHotCarBrandData> _response = response != null ? response.body() : null;
                if (_response == null) {
                    detailLiveData.setValue(new Resource<ApiResponse<JsonHotCarBrandData>, Outcome>(
                            null,
                            new Outcome.Error(null, 1, null)
                    ));
                } else {
                    detailLiveData.setValue(new Resource<ApiResponse<JsonHotCarBrandData>, Outcome>(
                            response.body(),
                            Outcome.Pending.INSTANCE
                    ));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<JsonHotCarBrandData>> call, Throwable e) {
                detailLiveData.setValue(new Resource<ApiResponse<JsonHotCarBrandData>, Outcome>(
                        null,
                        new Outcome.Error(e)
                ));
            }
        });
    }

    public final void loadBrands(int type) {
        // The city code is read from preferences on every call, so a changed city takes effect on
        // the next load.
        String cityId = CityPrefsHolder.Companion.getCityCode(CarBrandListViewModel.this.getApplication());
        // The raw Callback makes body() untyped, which is why it is cast to the brand-list
        // response type below.
        ApiClient.createService(BrandSeriesApi.class).getBrands(cityId, type).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse<List<CarTypeBrandModel>> _response = response != null
                        ? (ApiResponse<List<CarTypeBrandModel>>) response.body() : null;
                if (_response == null) {
                    brandsLiveData.setValue(new Resource<ApiResponse<List<CarTypeBrandModel>>, Outcome>(
                            null,
                            new Outcome.Error(null, 1, null)
                    ));
                } else {
                    brandsLiveData.setValue(new Resource<ApiResponse<List<CarTypeBrandModel>>, Outcome>(
                            (ApiResponse<List<CarTypeBrandModel>>) response.body(),
                            Outcome.Pending.INSTANCE
                    ));
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                // Transport failures and exceptions raised while making the call end here, with
                // the throwable kept in the Error.
                brandsLiveData.setValue(new Resource<ApiResponse<List<CarTypeBrandModel>>, Outcome>(
                        null,
                        new Outcome.Error(e)
                ));
            }
        });
    }
}
