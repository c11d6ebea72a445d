/*
 * Supplies paged lists of subscribed cars for FavoriteCarsSource, along with the hint text and
 * empty-state content for that list. loadCars wraps the API call in a RetrofitLiveData. The first
 * page fixes a timestamp in seconds that later pages reuse, so a load with a null cursor must come
 * before any cursor-based page.
 */
package com.dratetia.module.usedcartrader.repository;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.dratetia.module.usedcartrader.api.UsedCarApi;
import com.dratetia.module.usedcartrader.lifecircle.RetrofitLiveData;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.CarSourceEmptyData;
import com.dratetia.module.usedcartrader.model.CarSourceListModel;
import com.dratetia.support.http.ApiClient;

public final class UpdatedCarRepository implements FavoriteCarsSource {
    // Metadata of the lazily delegated "api" property
    static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UpdatedCarRepository.class), "api", "getApi()Lcom/dratetia/module/usedcartrader/api/ApiCheZhuCn;"))};
    private final Lazy apiLazy = LazyKt.lazy(ApiProvider.INSTANCE);
    /**
     * Time in seconds of the last fresh load; it is 0 until loadCars gets a null cursor, so a
     * cursor call made before that sends 0.
     */
    private long lastTimestamp;

    private final UsedCarApi getApi() {
        Lazy lazy = this.apiLazy;
        KProperty kProperty = delegatedProperties[0];
        return (UsedCarApi) lazy.getValue();
    }

    @Override
    public String getHint() {
        return "今天更新的车";
    }

    @Override
    public RetrofitLiveData<ApiResponse<CarSourceListModel>> loadCars(String cursor, int size, String city) {
        // A fresh load (no cursor) pins the timestamp used for all following pages
        if (cursor == null) {
            // Integer division truncates milliseconds to whole seconds, for example 12345678 ms
            // becomes 12345.
            this.lastTimestamp = System.currentTimeMillis() / ((long) 1000);
        }
        // The city parameter is not forwarded; only lastTimestamp, cursor and size come from here,
        // and the rest is left to loadSubscribedCarListWithDefaults.
        return new RetrofitLiveData<>(UsedCarApi.UsedCarApiDefaults.loadSubscribedCarListWithDefaults(getApi(), this.lastTimestamp, cursor, size, 0, 8, null), true);
    }

    @Override
    public CarSourceEmptyData getEmptyState() {
        return new CarSourceEmptyData("您还没有订阅的车", null, null);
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
}
