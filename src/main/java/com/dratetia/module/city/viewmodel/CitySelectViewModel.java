/*
 * Holds the province, city, district and location chosen during city selection, each in its own
 * LiveData, so every holder of the same ViewModel instance observes one selection. Getters return
 * read-only LiveData views of the private holders, so only the setters here can change a value.
 */
package com.dratetia.module.city.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.amap.api.location.AMapLocation;
import com.dratetia.module.city.model.CLCityCityModel;
import com.dratetia.module.city.model.CLCityDistrictModel;
import com.dratetia.module.city.model.CLCityProvinceModel;

/**
 * 选城时共享的省、市、区县及定位结果
 */

public final class CitySelectViewModel extends ViewModel {

    private final MutableLiveData<CLCityProvinceModel> provinceData = new MutableLiveData<>();
    private final MutableLiveData<CLCityCityModel> cityData = new MutableLiveData<>();
    private final MutableLiveData<CLCityDistrictModel> districtData = new MutableLiveData<>();
    private final MutableLiveData<AMapLocation> locationData = new MutableLiveData<>();

    public final LiveData<CLCityProvinceModel> getProvinceData() {
        return provinceData;
    }

    public final LiveData<CLCityCityModel> getCityData() {
        return cityData;
    }

    public final LiveData<CLCityDistrictModel> getDistrictData() {
        return districtData;
    }

    public final LiveData<AMapLocation> getLocationData() {
        return locationData;
    }

    /**
     * Each setter rejects null through checkNotNullParameter and publishes with setValue, so it
     * must run on the main thread. No setter clears the others: a new province leaves the earlier
     * city and district in place.
     */
    public final void setProvince(CLCityProvinceModel province) {
        Intrinsics.checkNotNullParameter(province, "province");
        provinceData.setValue(province);
    }

    public final void setCity(CLCityCityModel city) {
        Intrinsics.checkNotNullParameter(city, "city");
        cityData.setValue(city);
    }

    public final void setDistrict(CLCityDistrictModel district) {
        Intrinsics.checkNotNullParameter(district, "district");
        districtData.setValue(district);
    }

    public final void setLocation(AMapLocation location) {
        Intrinsics.checkNotNullParameter(location, "location");
        locationData.setValue(location);
    }
}
