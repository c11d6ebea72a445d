/*
 * Holds the city-list screen's data: two RetrofitLiveData that CarDataSource loads as soon as the
 * ViewModel is built, and a LiveData carrying the current location as a LocationData.
 * startLocating creates that LocationData in the in-progress state. requestLocation then registers
 * a LocationHelper listener whose callbacks change the same object and publish it again, and
 * onCleared unregisters that listener.
 */
package com.dratetia.module.usedcartrader.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.amap.api.location.AMapLocation
import com.dratetia.module.usedcartrader.repository.CarDataSource
import com.dratetia.module.usedcartrader.lifecircle.RetrofitLiveData
import com.dratetia.module.usedcartrader.model.ApiResponse
import com.dratetia.module.usedcartrader.model.CityModel
import com.dratetia.module.usedcartrader.model.JsonCityData
import com.dratetia.module.usedcartrader.model.JsonHotCityData
import com.dratetia.module.usedcartrader.model.LocationData
import com.dratetia.support.location.LocationHelper

class CityListViewModel(private val application: Application) : AndroidViewModel(application) {

    /**
     * The property initialisers below read this during construction, so the repository is created
     * together with the ViewModel.
     */
    private val cityListRepository: CarDataSource by lazy { CarDataSource(application) }

    val cityListLiveData: RetrofitLiveData<JsonHotCityData> = cityListRepository.loadFavoriteCars()

    val locationLiveData = MutableLiveData<LocationData?>()

    val cityLiveData: RetrofitLiveData<ApiResponse<JsonCityData>> = cityListRepository.loadAllCars()

    /**
     * One shared LocationData; updateCityInfo changes its fields instead of replacing it, so
     * observers receive the same instance each time.
     */
    private var lastLocation: LocationData? = null

    private var locationClient: LocationHelper? = null
    private var locationListener: LocationHelper.LocationListener? = null

    // City code "-2" marks a location request in progress, "-1" a failed one.
    fun startLocating() {
        lastLocation = LocationData(CityModel(null, null, "-2", "定位中...", null))
        // setValue must run on the main thread, while updateCityInfo uses postValue, which works
        // from any thread.
        locationLiveData.value = lastLocation
    }

    fun requestLocation() {
        // Skips the update when the state is already in progress, for example right after
        // startLocating.
        if (lastLocation?.data?.cityCode != "-2") {
            updateCityInfo("-2", "定位中...")
        }
        // Detaches the listener from an earlier request so that repeated retries don't stack
        // callbacks on the helper.
        locationClient?.removeListener(locationListener)
        locationClient = LocationHelper.getInstance(application)
        locationListener = object : LocationHelper.LocationListener {
            override fun onLocationReceived(gcjLatLng: AMapLocation) {
                val cityCode = gcjLatLng.cityCode
                // Strip the trailing "市" suffix from the city name.
                val name = gcjLatLng.city?.run {
                    if (endsWith("市"))
                        // For "广州市" lastIndex is 2, so the range 2..3 is removed, giving "广州"; a
                        // null city leaves name null.
                        replaceRange(lastIndex, lastIndex + 1, "").toString()
                    else this
                }

                updateCityInfo(cityCode, name)
            }

            override fun onLocationFailed() {
                updateCityInfo("-1", "定位失败，点击重试")
            }

        }
        locationClient!!.addListener(locationListener)
        locationClient!!.startLocation()

    }

    /**
     * Only changes fields when lastLocation exists, which startLocating provides; when it is null,
     * null is posted.
     */
    private fun updateCityInfo(cityCode: String, name: String?) {
        lastLocation?.data?.cityCode = cityCode
        lastLocation?.data?.cityName = name
        locationLiveData.postValue(lastLocation)
    }

    override fun onCleared() {
        // Drops the listener so it does not keep posting after the ViewModel is gone.
        locationClient?.removeListener(locationListener)
    }
}
