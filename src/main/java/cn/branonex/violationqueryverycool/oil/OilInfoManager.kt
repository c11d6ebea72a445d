package cn.branonex.violationqueryverycool.oil

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.branonex.violationqueryverycool.api.ServiceApi
import cn.branonex.violationqueryverycool.model.ApiResponse
import cn.branonex.violationqueryverycool.model.OilPromotion
import com.dratetia.support.http.ApiClient
import com.dratetia.support.http.callback.ApiCallback
import retrofit2.Call
import retrofit2.Response

/** The gas promotion the home tab's header shows: each call loads it again from `Gas/getEntrance`; a failed load keeps the last one. */
object OilInfoManager {
    private val oilInfo = MutableLiveData<OilPromotion>()

    @JvmStatic
    fun getOilInfo(): LiveData<OilPromotion> {
        ApiClient.createService(ServiceApi::class.java).getGasEntrance("shouye").enqueue(object : ApiCallback<ApiResponse<OilPromotion>>() {
            override fun onResponse(call: Call<ApiResponse<OilPromotion>>, response: Response<ApiResponse<OilPromotion>>) {
                val body = response.body()
                if (body != null && body.code == 0 && body.data != null) oilInfo.value = body.data
            }
        })
        return oilInfo
    }
}
