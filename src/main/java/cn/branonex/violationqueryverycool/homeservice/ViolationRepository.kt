/*
 * Wraps two network calls. uploadLocation encrypts the coordinates, IMEI and account token, adds
 * plain device and app details and sends them to a UcApi report endpoint without reporting any
 * outcome. loadIpLocation asks ServiceApi for a default city and delivers the result as a
 * RepoResult through LiveData. Both calls are enqueued asynchronously, so callers get results only
 * by observing the returned LiveData.
 */
package cn.branonex.violationqueryverycool.homeservice

import android.app.Application
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import cn.branonex.common.account.user.AccountManager
import cn.branonex.violationqueryverycool.api.ServiceApi
import cn.branonex.violationqueryverycool.api.UcApi
import cn.branonex.violationqueryverycool.model.PositionResult
import cn.branonex.violationqueryverycool.model.main.IPLocationModel
import cn.branonex.violationqueryverycool.utils.StringUtils
import com.amap.api.location.AMapLocation
import com.dratetia.architecture.repo.ApplicationRepository
import com.dratetia.architecture.repo.RepoResult
import com.dratetia.architecture.repo.RepositoryException
import com.dratetia.architecture.repo.FailureKt
import com.dratetia.architecture.repo.retrofit.JsonResult
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.clutils.util.OpenUdidHelper
import com.dratetia.support.http.ApiClient

class ViolationRepository(application: Application) : ApplicationRepository(application) {
    /**
     * This is built once per repository and used only by loadIpLocation; uploadLocation creates
     * its own UcApi service.
     */
    private val api: ServiceApi = ApiClient.createService(ServiceApi::class.java)

    fun uploadLocation(gcjLatLng: AMapLocation) {
        // The coordinate is turned into its decimal text first, so 116.39 becomes "116.39", and
        // only the bytes of that text are encrypted.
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
        // When the IMEI is null or empty, imeiEncryptStr stays null and is passed to the request
        // as null.
        if (!imei.isNullOrEmpty()) {
            imeiEncryptStr =
                UcApi.ENCRYPTOR.encrypt(getApplication(), imei.toByteArray())
        }
        // A missing token becomes an empty string and is still encrypted, so unlike the IMEI it is
        // never sent as null.
        val tokenValue = AccountManager.getToken(getApplication()) ?: ""
        val tokenEncryptStr =
            UcApi.ENCRYPTOR.encrypt(getApplication(), tokenValue.toByteArray())
        // A new UcApi service is created on every call instead of reusing the api field.
        val createService = ApiClient.createService(
            UcApi::class.java
        )
        // The OS version and model pass through cleanText, while the brand is sent unchanged.
        val osVersion = StringUtils.cleanText(Build.VERSION.RELEASE)
        val model = StringUtils.cleanText(Build.MODEL)
        val brand = Build.BRAND
        val appVersion = DeviceInfo.getVersionName(getApplication())
        val uuid = OpenUdidHelper.getInstance(getApplication()).uuid.toString()
        val channel = DeviceInfo.getDefaultChannel(getApplication())
        // The arguments are positional and must follow reportPosition's parameter order. The
        // platform and app names are fixed strings.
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
        // The report is fire-and-forget: neither the response nor a failure is retried or passed
        // back to any caller.
        call.enqueue(object : Callback<PositionResult> {
            override fun onResponse(
                call: Call<PositionResult>,
                response: Response<PositionResult>
            ) {
                // The located province, city and district already stand in LocalCityHelper
                // (LocationHelper saves each fix there), so an accepted report saves nothing more.
            }

            override fun onFailure(call: Call<PositionResult>, t: Throwable) {
            }
        })
    }

    fun loadIpLocation(): LiveData<RepoResult<IPLocationModel>> {
        val call = api.getDefaultCity()
        // The LiveData is returned empty straight away and receives exactly one value later from
        // one of the two callbacks below.
        val liveData = MutableLiveData<RepoResult<IPLocationModel>>()
        call.enqueue(object : Callback<JsonResult<IPLocationModel>> {
            override fun onFailure(call: Call<JsonResult<IPLocationModel>>, t: Throwable) {
                // Transport errors such as a timeout or no network become a failed RepoResult.
                liveData.value = RepoResult<IPLocationModel>(FailureKt.failure(t))
            }

            override fun onResponse(
                call: Call<JsonResult<IPLocationModel>>,
                response: Response<JsonResult<IPLocationModel>>
            ) {
                // Every path yields one RepoResult. Non-null data becomes a success. Null data
                // becomes a failure carrying the server message, or an empty message if there is
                // none. A null body also becomes a failure with an empty message, because Retrofit
                // gives a null body for non-2xx responses. Exceptions thrown here are caught at
                // the end of this block and wrapped, so nothing escapes the callback.
                liveData.value = try {
                    val body = response.body()
                    when {
                        body != null -> {
                            val code = body.getCode()

                            val data = body.getData()
                            if (data != null) {
                                RepoResult<IPLocationModel>(data)
                            } else {
                                throw RepositoryException(body.getMessage() ?: "")
                            }

                        }
                        else -> {
                            throw RepositoryException("")
                        }
                    }
                } catch (e: Throwable) {
                    // Both thrown RepositoryExceptions and any unexpected exception end up here as
                    // a failed result.
                    RepoResult<IPLocationModel>(FailureKt.failure(e))
                }
            }

        })
        return liveData
    }

}
