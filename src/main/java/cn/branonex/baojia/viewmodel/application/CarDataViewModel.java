/*
 * Exposes two EvCarApi requests as RetrofitLiveData, one for areas and one for hot cities; each
 * invocation builds a new service and call.
 */
package cn.branonex.baojia.viewmodel.application;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import cn.branonex.baojia.api.EvCarApi;
import cn.branonex.baojia.extra.lifecycle.RetrofitLiveData;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.car.JsonCityData;
import cn.branonex.baojia.model.car.JsonHotCityData;

import com.dratetia.support.http.ApiClient;

public final class CarDataViewModel extends AppViewModelBase {

    public CarDataViewModel(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        this.application = app;
    }

    public final RetrofitLiveData<ApiResult<JsonCityData>> fetchAllCars() {
        // Integer.MAX_VALUE is sent as the limit string "2147483647", so the area list is
        // requested with the largest int as its cap.
        String limit = String.valueOf(Integer.MAX_VALUE);
        return new RetrofitLiveData<>(
                ApiClient.createService(EvCarApi.class).getAreas(
                        limit
                ),
                true
        );
    }

    public final RetrofitLiveData<JsonHotCityData> fetchCarList() {
        return new RetrofitLiveData<>(
                ApiClient.createService(EvCarApi.class).getHotCities(),
                true
        );
    }

    private final Application application;

}
