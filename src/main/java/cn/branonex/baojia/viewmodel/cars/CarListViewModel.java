/*
 * Fetches the list returned by CarApi.getRankIndexList and publishes it on a single LiveData. The
 * CarApi comes lazily from CarApiFactory. Each call to loadCarList enqueues a new request and
 * returns the same carList, which later receives the list or null.
 */
package cn.branonex.baojia.viewmodel.cars;

import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.result.ResultBase;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.RecomTypeCarListModel;

import java.util.List;

public final class CarListViewModel extends ResultBase {
    /**
     * Resolved through getBaojiaApi; the first request builds the service and every later request
     * of this view model reuses it.
     */
    private final Lazy baojiaApiDelegate = LazyKt.lazy(CarApiFactory.INSTANCE);
    private final MutableLiveData<List<RecomTypeCarListModel>> carList = new MutableLiveData<>();

    public final LiveData<List<RecomTypeCarListModel>> loadCarList() {
        getBaojiaApi().getRankIndexList().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                carList.setValue(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ApiResult result = response != null ? (ApiResult) response.body() : null;
                // A failure, a null body (as Retrofit gives for a non-2xx reply) or null data all
                // publish null, so observers see null rather than an error; data is cast to List
                // without a check.
                carList.setValue(result != null ? (List) result.data : null);
            }
        });
        return this.carList;
    }

    private final CarApi getBaojiaApi() {
        return (CarApi) baojiaApiDelegate.getValue();
    }
}
