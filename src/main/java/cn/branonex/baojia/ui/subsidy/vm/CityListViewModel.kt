/*
 * Holds the city picker's data and the current location status. Two LiveData lists come from a
 * lazily built CarDataViewModel, and cityResultLive publishes one LocationData whose code and name
 * act as status. locate must run before startLocation, because setCity only edits an existing
 * cityResult. startLocation attaches a new listener to the shared LocationHelper, and onCleared
 * detaches it. Code "-2" goes with the in-progress text and "-1" with the failure text.
 */
package cn.branonex.baojia.ui.subsidy.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import cn.branonex.baojia.model.car.CityModel
import cn.branonex.baojia.model.car.LocationData
import cn.branonex.baojia.viewmodel.application.CarDataViewModel

import com.amap.api.location.AMapLocation
import com.dratetia.support.location.LocationHelper

class CityListViewModel(private val app: Application) : AndroidViewModel(app) {

    private val repositoryLazy = lazy {
        CarDataViewModel(app)
    }

    /**
     * Access is not really deferred: the property initializers below call this repository during
     * construction.
     */
    private val cityListRepository by repositoryLazy

    val cityLiveData = cityListRepository.fetchCarList()

    private var cityResult: LocationData? = null

    val cityResultLive = MutableLiveData<LocationData>()

    val citiesLiveData = cityListRepository.fetchAllCars()

    private var locationClient: LocationHelper? = null

    private var locationListener: LocationHelper.LocationListener? = null

    fun locate() {
        var location: LocationData? = LocationData(CityModel(cityCode = null, cityName = null, py = null))
        location?.data?.cityName = "定位中..."
        location?.data?.cityCode = "-2"
        // setCity later mutates this object, so calling locate again throws away any earlier
        // status.
        cityResult = location
        // setValue must be called on the main thread, unlike postValue in setCity.
        cityResultLive.setValue(location)
    }

    fun startLocation() {
        val cityResult = this.cityResult?.data
        val cityCode = cityResult?.cityCode
        // Skips the reset while the status already shows locating, so nothing is posted twice.
        if (cityCode != "-2") {
            setCity("-2", "定位中...")
        }
        // Removes the previous listener first, so repeated calls do not pile up callbacks on the
        // shared helper.
        locationListener?.let { LocationHelper.getInstance(app).removeListener(it) }
        locationListener = object : LocationHelper.LocationListener {
                override fun onLocationReceived(gcjLatLng: AMapLocation) {
                    val cityCode = gcjLatLng.cityCode
                    val cityName = gcjLatLng.city.let {
                        // Removes one trailing 市 from the city name; a null name stays null.
                        if (it?.endsWith("市") == true) {
                            it.replaceRange(it.lastIndex, it.lastIndex + 1, "")
                        } else {
                            it
                        }
                    }
                    setCity(cityCode, cityName)
                }

                override fun onLocationFailed() {
                    setCity("-1", "定位失败，点击重试")
                }
            }
        locationClient = LocationHelper.getInstance(app).apply {
            addListener(locationListener)
        }.also {
            it.startLocation()
        }
    }

    private fun setCity(cityCode: String, cityName: String?) {
        // If locate never ran, cityResult is null, so these writes do nothing but null is still
        // posted.
        cityResult?.data?.cityCode = cityCode
        cityResult?.data?.cityName = cityName
        cityResultLive.postValue(cityResult)
    }

    override fun onCleared() {
        // Detaches the listener before stopping, so no callback reaches this cleared model.
        locationClient?.removeListener(locationListener)
        locationClient?.stopLocation()
    }
}
