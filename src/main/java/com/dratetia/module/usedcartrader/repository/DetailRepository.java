/*
 * Fetches the top-search list from the used-car API and publishes it as LiveData. fetchDetail
 * creates an empty MutableLiveData, enqueues the request on a UsedCarApi that the lazy ApiProvider
 * creates on first use and this instance then reuses, and returns at once. DetailCallback later
 * fills the LiveData with the response payload or with null.
 */
package com.dratetia.module.usedcartrader.repository;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.module.usedcartrader.api.UsedCarApi;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.HotSearchModel;
import com.dratetia.support.http.ApiClient;

public final class DetailRepository {
    // Metadata of the lazily delegated "api" property
    static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DetailRepository.class), "api", "getApi()Lcom/dratetia/module/usedcartrader/api/ApiCheZhuCn;"))};
    /**
     * The service is created through ApiClient.createService only on the first getApi call, not at
     * construction.
     */
    private final Lazy apiLazy = LazyKt.lazy(ApiProvider.INSTANCE);

    private final UsedCarApi getApi() {
        Lazy lazy = this.apiLazy;
        KProperty kProperty = delegatedProperties[0];
        return (UsedCarApi) lazy.getValue();
    }

    /**
     * Returns before the request finishes, so observers see no value until the callback sets one;
     * each call starts a new request with its own LiveData.
     */
    public final LiveData<HotSearchModel> fetchDetail() {
        MutableLiveData mutableLiveData = new MutableLiveData();
        getApi().getTopSearchLists().enqueue(new DetailCallback(mutableLiveData));
        return mutableLiveData;
    }

    static final class ApiProvider extends Lambda implements Function0 {
        public static final ApiProvider INSTANCE = new ApiProvider();

        @Override
        public Object invoke() {
            return createApi();
        }

        public final UsedCarApi createApi() {
            return ApiClient.createService(UsedCarApi.class);
        }

        ApiProvider() {
            super(0);
        }
    }

    /**
     * Maps both a failed call and an absent body to null, so observers must treat null as no data;
     * it checks neither the HTTP status nor the body code.
     */
    public static final class DetailCallback implements Callback<ApiResponse<HotSearchModel>> {
        final MutableLiveData<HotSearchModel> liveData;

        DetailCallback(MutableLiveData<HotSearchModel> liveData) {
            this.liveData = liveData;
        }

        @Override
        public void onFailure(Call<ApiResponse<HotSearchModel>> call, Throwable t) {
            liveData.setValue(null);
        }

        @Override
        public void onResponse(Call<ApiResponse<HotSearchModel>> call, Response<ApiResponse<HotSearchModel>> response) {
            ApiResponse<HotSearchModel> body = response.body();
            // Retrofit gives a null body for a non-2xx response, which also publishes null here.
            liveData.setValue(body != null ? body.data : null);
        }
    }
}
