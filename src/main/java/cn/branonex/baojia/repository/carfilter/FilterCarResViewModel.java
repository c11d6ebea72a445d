/*
 * Exposes car-filter data to the UI as LiveData. The filter model and the condition list go
 * through the shared FilterCarResModel, which caches them, while car search results come straight
 * from CarApi on every call. Each load method starts the work and returns its LiveData at once,
 * and the value arrives later. Repeated calls return the same LiveData object, so observers see
 * each new result on one stream. clear empties the shared repository, which affects every other
 * holder of that instance.
 */
package cn.branonex.baojia.repository.carfilter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.baojia.BaojiaConfig;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.FilterCarModel;
import cn.branonex.baojia.model.RankCondition;
import cn.branonex.baojia.model.SerialListResponse;
import cn.branonex.baojia.result.ResultBase;

import com.dratetia.support.http.ApiClient;

import java.util.List;
import java.util.Map;

public final class FilterCarResViewModel extends ResultBase {

    /**
     * Filled with postValue because the repository delivers the filter model on a pool thread.
     */
    private final MutableLiveData<SerialListResponse> filterModelLiveData = new MutableLiveData<>();
    private final MutableLiveData<FilterCarModel> resultLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<RankCondition>> conditionsLiveData = new MutableLiveData<>();
    /**
     * Resolved on first use to the shared FilterCarResModel through FilterCarResModelFactory.
     */
    private final Lazy repositoryDelegate = LazyKt.lazy(FilterCarResModelFactory.INSTANCE);

    public final LiveData<SerialListResponse> loadFilterModel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        getRepository().loadFilterModel(context, new FilterCarResModel.ResultCallback<SerialListResponse>() {
            @Override
            public void onResult(SerialListResponse SerialListResponse) {
                // postValue is required here because LiveData's setValue may only be called on the
                // main thread.
                filterModelLiveData.postValue(SerialListResponse);
            }
        });

        return filterModelLiveData;
    }

    public final LiveData<FilterCarModel> queryCars(Map<String, String> map) {
        Intrinsics.checkNotNullParameter(map, "params");

        // Stays null when no user is set, and searchCarList then receives a null city.
        String cityId = null;
        if (BaojiaConfig.currentUser != null) {
            Intrinsics.checkNotNullExpressionValue(BaojiaConfig.currentUser, "Baojia.city");
            cityId = BaojiaConfig.currentUser.getCityId();
        }
        ApiClient.createService(CarApi.class)
                .searchCarList(cityId, map)
                .enqueue(new Callback<ApiResult<FilterCarModel>>() {
                    @Override
                    public void onFailure(Call<ApiResult<FilterCarModel>> call, Throwable error) {
                        resultLiveData.setValue(null);
                    }

                    @Override
                    public void onResponse(Call<ApiResult<FilterCarModel>> call, Response<ApiResult<FilterCarModel>> response) {
                        // Retrofit on Android delivers callbacks on the main thread, so setValue
                        // is allowed; a missing body publishes null.
                        resultLiveData.setValue(response != null ? response.body() != null ? response.body().data : null : null);
                    }
                });
        return resultLiveData;
    }

    public final LiveData<List<RankCondition>> loadConditions() {
        getRepository().loadConditions(new FilterCarResModel.ResultCallback<List<RankCondition>>() {
            @Override
            public void onResult(List<RankCondition> list) {
                // Runs either inside the Retrofit callback or synchronously in the caller's thread
                // when the list is already cached.
                conditionsLiveData.setValue(list);
            }
        });

        return conditionsLiveData;
    }

    public final void clear() {
        getRepository().clear();
    }

    private final FilterCarResModel getRepository() {

        return (FilterCarResModel) this.repositoryDelegate.getValue();
    }

    /**
     * Kotlin property metadata for the repository delegate; getRepository does not read it.
     */
    static final KProperty[] delegates;

    static {
        delegates = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FilterCarResViewModel.class), "filterModel", "getFilterModel()Lcn/branonex/baojia/repository/carfilter/FilterCarResModel;"))};
    }
}
