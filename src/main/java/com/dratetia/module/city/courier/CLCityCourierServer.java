/*
 * Exposes the city list to other modules through the courier callback. loadCityList reads a
 * CityViewModel that CityViewModelFactory builds on first use. It asks that view model to load
 * only while its province LiveData holds no value, then returns that same LiveData for callers to
 * observe. The lifecycle hooks do nothing, and both handleScheme overloads return false for every
 * URI.
 */
package com.dratetia.module.city.courier;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.dratetia.module.city.model.CLCityProvinceModel;
import com.dratetia.module.city.viewmodel.CityViewModel;
import com.dratetia.support.courier.callback.CourierCallback;

import java.util.List;

public final class CLCityCourierServer implements CourierCallback {

    /**
     * Built once, on the first getCityViewModel call, by invoking CityViewModelFactory.INSTANCE;
     * later calls reuse the same CityViewModel.
     */
    private final Lazy cityViewModelLazy = LazyKt.lazy(CityViewModelFactory.INSTANCE);

    @Override
    public void onApplication(String appName) {
    }

    @Override
    public void onAppStart() {
    }

    @Override
    public void onAppExit() {
    }

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        return false;
    }

    @Override
    public boolean handleScheme(Context context, Uri uri, Bundle bundle) {
        return false;
    }

    public final LiveData<List<CLCityProvinceModel>> loadCityList() {
        // A null value means no list has been published yet, so a load is started; once a value
        // exists, repeat calls hand back the same LiveData without loading again.
        if (getCityViewModel().getProvinceList().getValue() == null) {
            getCityViewModel().loadCityList();
        }
        return getCityViewModel().getProvinceList();
    }

    private final CityViewModel getCityViewModel() {
        return (CityViewModel) cityViewModelLazy.getValue();
    }

}
