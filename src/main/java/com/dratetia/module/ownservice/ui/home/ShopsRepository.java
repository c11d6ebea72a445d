/*
 * Loads shop listings for a city through OwnServiceApi, adding the device's latitude and longitude
 * from LocalCityHelper to the caller's filters. loadShops enqueues the request and returns its
 * LiveData at once. ShopsCallback later fills it with a single ResponseResult.
 */
package com.dratetia.module.ownservice.ui.home;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.ApplicationRepository;
import com.dratetia.module.ownservice.api.OwnServiceApi;
import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSShopsResult;
import com.dratetia.support.clutils.util.StringUtils;
import com.dratetia.support.location.LocalCityHelper;

public final class ShopsRepository extends ApplicationRepository {
    /**
     * PUBLICATION lets concurrent first calls each build a client, but every caller then gets the
     * one value stored first.
     */
    private final Lazy shopsApiLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ShopsApiProvider.INSTANCE);

    public ShopsRepository(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
    }

    public final LiveData<ResponseResult<CLOSShopsResult>> loadShops(String cityCode, String categoryId, String brandId, String keywords, int sortItemIndex, Integer recommendLabelIndex, String mshopClass, int pageType) {
        Intrinsics.checkParameterIsNotNull(cityCode, "cityCode");
        // Starts with no value, so observers see nothing until the callback fires, unlike the
        // loading state in OwnerServiceHomeRepository.
        MutableLiveData<ResponseResult<CLOSShopsResult>> liveData = new MutableLiveData<>();
        // Only cityCode is checked for null; the other filters, including a null
        // recommendLabelIndex, go to the API as given, while the coordinates pass through
        // StringUtils.encode first.
        getShopsApi().getJuHuiShops(cityCode, categoryId, brandId, keywords, sortItemIndex, recommendLabelIndex, StringUtils.encode(LocalCityHelper.getLat(getApplication())), StringUtils.encode(LocalCityHelper.getLng(getApplication())), mshopClass, pageType).enqueue(new ShopsCallback(liveData));
        return liveData;
    }

    private final OwnServiceApi getShopsApi() {
        return (OwnServiceApi) this.shopsApiLazy.getValue();
    }
}
