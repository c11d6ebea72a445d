package cn.branonex.violationqueryverycool.homeservice

import android.app.Application
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import cn.branonex.common.account.user.AccountManager
import cn.branonex.violationqueryverycool.api.MainApi2
import cn.branonex.violationqueryverycool.api.UcApi
import cn.branonex.violationqueryverycool.model.PositionResult
import cn.branonex.violationqueryverycool.model.main.IpLocationModel
import cn.branonex.violationqueryverycool.utils.StringUtils
import com.amap.api.location.AMapLocation
import com.dratetia.architecture.repo.ApplicationRepository
import com.dratetia.architecture.repo.RepoResult
import com.dratetia.architecture.repo.RepositoryException
import com.dratetia.architecture.repo.failure
import com.dratetia.architecture.repo.retrofit.JsonResult
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.clutils.util.DeviceUuidFactory
import com.dratetia.support.http.ApiClient
import com.dratetia.support.locator.CityInfo
import com.dratetia.support.locator.LocalCityHelper

class ViolationRepository(application: Application) : ApplicationRepository(application) {
    private val api: MainApi2 = ApiClient.createService(MainApi2::class.java)

    fun reportLocation(gcjLatLng: AMapLocation) {
        val longitude = UcApi.ENCRYPTOR.encrypt(
            getApplication(),
            gcjLatLng.longitude.toString().toByteArray()
        )
        val latitude = UcApi.ENCRYPTOR.encrypt(
            getApplication(),
            gcjLatLng.latitude.toString().toByteArray()
        )
        val imei = DeviceInfo.getImei(getApplication())
        var imeiEncryptStr: String? = null
        // When no IMEI is available the parameter stays null rather than holding an encrypted
        // empty value.
        if (!imei.isNullOrEmpty()) {
            imeiEncryptStr =
                UcApi.ENCRYPTOR.encrypt(getApplication(), imei.toByteArray())
        }
        // A missing token is sent as an encrypted empty string, so the token parameter is never
        // null.
        val tokenValue = AccountManager.getToken(getApplication(), "") ?: ""
        val tokenEncryptStr =
            UcApi.ENCRYPTOR.encrypt(getApplication(), tokenValue.toByteArray())
        val createService = ApiClient.createService(
            UcApi::class.java
        )
        val osVersion = StringUtils.normalize(Build.VERSION.RELEASE)
        val model = StringUtils.normalize(Build.MODEL)
        val brand = Build.BRAND
        val appVersion = DeviceInfo.getVersionName(getApplication())
        val uuid = DeviceUuidFactory.getIns(getApplication()).uuid.toString()
        val channel = DeviceInfo.getDefaultChannel(getApplication())
        val call = createService.reportPosition(
            longitude,
            latitude,
            imeiEncryptStr,
            tokenEncryptStr,
            osVersion,
            model,
            brand,
            appVersion,
            "Android",
            "QueryViolations",
            uuid,
            channel
        )
        // The report is fire-and-forget: nothing is returned to the caller, and a failed request
        // is dropped without retry.
        call.enqueue(object : Callback<PositionResult> {
            override fun onResponse(
                call: Call<PositionResult>,
                response: Response<PositionResult>
            ) {
                // A null body or any non-zero code skips the city step.
                if (response.body()?.code == 0) {
                    val province = LocalCityHelper.getProvince(getApplication())
                    val city = LocalCityHelper.getCity(getApplication())
                    val region = LocalCityHelper.getDistrict(getApplication())
                    // The stored city is overwritten only when province, city and district are all
                    // non-blank, so partial location data never replaces a saved city.
                    if (!province.isNullOrBlank() && !city.isNullOrBlank() && !region.isNullOrBlank()) {
                        LocalCityHelper.saveCity(
                            getApplication(),
                            CityInfo(province, city, region)
                        )
                    }
                }
            }

            override fun onFailure(call: Call<PositionResult>, t: Throwable) {
            }
        })
    }

    /**
     * The LiveData is returned empty and gets exactly one value, success or failure, when the
     * request finishes.
     */
    fun getIpLocation(): LiveData<RepoResult<IpLocationModel>> {
        val call = api.loadIpLocation()
        val liveData = MutableLiveData<RepoResult<IpLocationModel>>()
        call.enqueue(object : Callback<JsonResult<IpLocationModel>> {
            override fun onFailure(call: Call<JsonResult<IpLocationModel>>, t: Throwable) {
                // Retrofit delivers enqueue callbacks on the Android main thread, which is why
                // value is set directly instead of through postValue.
                liveData.value = RepoResult(t.failure())
            }

            override fun onResponse(
                call: Call<JsonResult<IpLocationModel>>,
                response: Response<JsonResult<IpLocationModel>>
            ) {
                // Both throws below land in this catch, so every outcome reaches observers as a
                // RepoResult and never as a thrown exception.
                liveData.value = try {
                    val body = response.body()
                    when {
                        body != null -> {
                            val code = body.code

                            val data = body.data
                            if (data != null) {
                                RepoResult(data)
                            } else {
                                // A body without data counts as failure even if its code reports
                                // success, using the server message or an empty one.
                                throw RepositoryException(body.message ?: "")
                            }

                        }
                        else -> {
                            // A null body, such as on a non-2xx HTTP status, becomes a failure
                            // with an empty message.
                            throw RepositoryException("")
                        }
                    }
                } catch (e: Throwable) {
                    RepoResult(e.failure())
                }
            }

        })
        return liveData
    }

}
