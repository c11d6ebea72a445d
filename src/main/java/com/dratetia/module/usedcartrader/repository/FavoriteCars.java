/*
 * Supplies the favorites variant of FavoriteCarsSource: a hint text, an empty-state model whose
 * action opens the car filter screen, and a paged car list fetched through a lazily built
 * UsedCarApi. loadCars wraps the collectListsWithDefaults call in a new RetrofitLiveData, so each
 * call yields a separate observable request.
 */
package com.dratetia.module.usedcartrader.repository;

import com.dratetia.module.usedcartrader.api.UsedCarApi;
import com.dratetia.module.usedcartrader.lifecircle.RetrofitLiveData;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.CarSourceEmptyData;
import com.dratetia.module.usedcartrader.model.CarSourceListModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class FavoriteCars implements FavoriteCarsSource {
    static final KProperty[] delegates = {Reflection.property1(new PropertyReference1Impl
            (Reflection.getOrCreateKotlinClass(FavoriteCars.class), "api", "getApi()Lcom/dratetia/module/usedcartrader/api/ApiCheZhuCn;"))};
    private final Lazy apiLazy = LazyKt.lazy(FavoriteCarsApiFactory.INSTANCE);

    private final UsedCarApi getApi() {
        Lazy lazy = this.apiLazy;
        KProperty property = delegates[0];
        return (UsedCarApi) lazy.getValue();
    }

    @Override
    public CarSourceEmptyData getEmptyState() {
        // Each call builds a new empty-state object, and the shared FilterClickHandler singleton
        // is attached as its click action.
        return new CarSourceEmptyData("\u60a8\u8fd8\u6ca1\u6709\u6536\u85cf\u7684\u8f66", "\u53bb\u770b\u770b", FilterClickHandler.INSTANCE);
    }

    @Override
    public String getHint() {
        return "\u957f\u6309\u8f66\u8f86\u53ef\u4ee5\u5220\u9664\u8be5\u8f66\u8f86";
    }

    @Override
    public RetrofitLiveData<ApiResponse<CarSourceListModel>> loadCars(String brand, int page, String city) {
        // Only city is null-checked. Brand and page are forwarded unchanged to the helper, along
        // with the fixed arguments 0, 4 and null.
        Intrinsics.checkParameterIsNotNull(city, "city");
        return new RetrofitLiveData(UsedCarApi.UsedCarApiDefaults.collectListsWithDefaults(getApi(), brand, page, 0, city, 4, null), true);
    }
}
