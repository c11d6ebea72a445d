/*
 * Fetches two filter-value lists from CarApi and publishes each through its own LiveData: tab
 * conditions as CarIntoMarketCondition items, and new-car lists for a value type as
 * CarIntoMarketListsModel items. Each load enqueues an asynchronous Retrofit call and returns its
 * LiveData immediately, and the value arrives when the call completes. A failure, a missing
 * response or a missing body publishes null. loadSeries creates a new service on every call, while
 * loadVariants reuses the lazily created one.
 */
package cn.branonex.baojia.repository.filtervalue;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.CarIntoMarketCondition;
import cn.branonex.baojia.model.CarIntoMarketListsModel;
import cn.branonex.baojia.result.ResultBase;

import com.dratetia.support.http.ApiClient;

import java.util.List;

public final class FilterValueRepository extends ResultBase {

    /**
     * Holds the CarApi built by BaojiaApiFactory, created on the first getBaojiaApi call.
     */
    private final Lazy lazyApi = LazyKt.lazy(BaojiaApiFactory.INSTANCE);
    private final MutableLiveData<List<CarIntoMarketCondition>> seriesLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<CarIntoMarketListsModel>> variantLiveData = new MutableLiveData<>();

    public final LiveData<List<CarIntoMarketCondition>> loadSeries() {
        Object api = ApiClient.createService(CarApi.class);
        Intrinsics.checkNotNullExpressionValue(api, "CLData.create(CarApi::class.java)");
        ((CarApi) api).getTabConditions().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {
                seriesLiveData.setValue(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Unwraps ApiResult.data, keeping null whenever the response or its body is
                // absent.
                MutableLiveData liveData =seriesLiveData;
                List data = null;
                if (response != null) {
                    ApiResult body = (ApiResult) response.body();
                    if (body != null) {
                        data = (List) body.data;
                    }
                }
                liveData.setValue(data);
            }
        });

        return seriesLiveData;
    }

    /**
     * valueType must be non-null and is passed unchanged to getNewCarLists; overlapping calls
     * share variantLiveData, so whichever response arrives last sets the final value.
     */
    public final LiveData<List<CarIntoMarketListsModel>> loadVariants(String valueType) {
        Intrinsics.checkNotNullParameter(valueType, "valueType");

        getBaojiaApi().getNewCarLists(valueType).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {
                variantLiveData.setValue(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                MutableLiveData liveData = variantLiveData;
                List data = null;
                if (response != null) {
                    ApiResult body = (ApiResult) response.body();
                    if (body != null) {
                        data = (List) body.data;
                    }
                }
                liveData.setValue(data);
            }
        });

        return variantLiveData;
    }

    private final CarApi getBaojiaApi() {
        Lazy apiLazy = this.lazyApi;
        KProperty property = this.delegates[0];
        return (CarApi)apiLazy.getValue();
    }

    /**
     * Kotlin property metadata for the baojiaApi delegate, indexed by getBaojiaApi.
     */
    static final KProperty[] delegates;

    static {
        delegates = new KProperty[]{(KProperty)(Reflection.property1((PropertyReference1Impl)(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FilterValueRepository.class), "baojiaApi", "getBaojiaApi()Lcn/branonex/baojia/api/CarApi;"))))};
    }
}
