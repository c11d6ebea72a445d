/*
 * Loads service categories for a city. Each loadCategories call enqueues an asynchronous request
 * and returns a fresh LiveData that stays empty until CategoryCallback posts the result. The API
 * service is built on first use through CategoryApiProvider.
 */
package com.dratetia.module.ownservice.ui.home;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.Repository;
import com.dratetia.module.ownservice.api.OwnServiceApi;
import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceCategory;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class CategoryRepository extends Repository {
    /**
     * PUBLICATION mode lets concurrent first accesses each run the initializer, but only the first
     * value stored is kept.
     */
    private final Lazy<OwnServiceApi> serviceLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, CategoryApiProvider.INSTANCE);

    @NotNull
    public final LiveData<ResponseResult<List<CLOSOwnerServiceCategory>>> loadCategories(String cityCode) {
        MutableLiveData liveData = new MutableLiveData();
        this.getService().getJuHuiCategories(cityCode).enqueue(new CategoryCallback(liveData));
        return liveData;
    }

    private final OwnServiceApi getService() {
        return (OwnServiceApi) serviceLazy.getValue();
    }
}
