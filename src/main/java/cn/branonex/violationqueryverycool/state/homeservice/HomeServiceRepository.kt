/*
 * Supplies the home service screen with data, each public method returning a fresh LiveData that
 * is filled later from a pool thread, a Retrofit callback, or both. Entrance blocks make a round
 * trip: loadCarBlocks fetches them and stores each block's toolbox under a key built from its id,
 * saveEntrances persists the list as JSON without toolboxes, and loadEntrances reads that JSON
 * back and reattaches toolboxes by the same id. The other methods wrap single endpoints of the two
 * API clients, or one database query, turning responses into ResponseResult or RepoResult values,
 * or leaving the LiveData unset when nothing usable arrives.
 */
package cn.branonex.violationqueryverycool.state.homeservice

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.api.CouponApi
import cn.branonex.violationqueryverycool.api.ServiceApi
import cn.branonex.violationqueryverycool.database.DBAccessor
import cn.branonex.violationqueryverycool.model.AdData
import cn.branonex.violationqueryverycool.model.ApiResponse
import cn.branonex.violationqueryverycool.model.UserWelfareModel
import cn.branonex.violationqueryverycool.model.dictionary.ServiceItem
import cn.branonex.violationqueryverycool.model.forum.MessageListResponse
import cn.branonex.violationqueryverycool.model.main.BisCarInfo
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCountDownModel
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceDynamicDataModel
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceEntranceModel
import cn.branonex.violationqueryverycool.state.LoadState
import cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.cache.CarAssistantCache
import cn.branonex.violationqueryverycool.utils.ResponseResult
import cn.branonex.violationqueryverycool.utils.prefs.MainPreferences
import com.dratetia.architecture.repo.ApplicationRepository
import com.dratetia.architecture.repo.RepoResult
import com.dratetia.architecture.repo.RepositoryException
import com.dratetia.architecture.repo.FailureKt
import com.dratetia.architecture.repo.retrofit.JsonListResult
import com.dratetia.architecture.repo.retrofit.JsonResult
import com.dratetia.libraries.clui.PrivacyTextHelper
import com.dratetia.support.clutils.util.DateUtils
import com.dratetia.support.http.ApiClient
import com.dratetia.support.toolsbox.ToolsBoxClassifier
import com.dratetia.support.toolsbox.ToolsBoxManager
import com.dratetia.support.toolsbox.ToolsBoxModel
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Extends ApplicationRepository so getApplication() can hand a Context to preferences,
 * ToolsBoxManager and CarAssistantCache.
 */
class HomeServiceRepository(application: Application) : ApplicationRepository(application) {

    /**
     * Built eagerly at construction, while cheZhuApi below is only created on its first use, so
     * callers that never touch coupon endpoints never build that service.
     */
    private val newCarApi = ApiClient.createService(ServiceApi::class.java)
    private val cheZhuApi by lazy { ApiClient.createService(CouponApi::class.java) }

    // The toolbox is stored separately, so it is left out of the serialized entrances.
    private val gson = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
        // Matching is on the SerializedName value, not the Kotlin property name, so any field
        // annotated "toolbox" in any serialized class is dropped both when writing and when
        // reading.
        override fun shouldSkipField(f: FieldAttributes): Boolean {
            return f.getAnnotation(SerializedName::class.java)?.value == "toolbox"
        }

        // No whole class is excluded; filtering happens only per field.
        override fun shouldSkipClass(c: Class<*>?): Boolean {
            return false
        }
    }).create()

    /**
     * The preference is read and parsed on a pool thread and the result is posted once, so
     * observers receive it on the main thread. A missing or blank preference posts null rather
     * than an empty list. Parsing sits outside any try block, so a parse exception ends the task
     * and no value is posted.
     */
    fun loadEntrances(): LiveData<List<HomeServiceEntranceModel>?> {
        val data: MutableLiveData<List<HomeServiceEntranceModel>?> = MutableLiveData()
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            val text = MainPreferences.getHomeServiceEntrances(getApplication())
            if (text.isNullOrBlank()) {
                data.postValue(null)
            } else {
                val entrances: List<HomeServiceEntranceModel> =
                    gson.fromJson(text, object : TypeToken<List<HomeServiceEntranceModel>>() {}.type)
                entrances.forEach {
                    // Gson skipped the toolbox field, so it is refilled from local storage here;
                    // an entrance with a null or empty id gets an empty list.
                    it.toolbox = loadToolbox(it.id)
                }
                data.postValue(entrances)
            }
        }
        return data
    }

    /**
     * Fire-and-forget write on a pool thread, so a loadEntrances issued straight after may still
     * read the older JSON. Toolboxes are excluded by the gson strategy and persist only through
     * saveToolbox.
     */
    fun saveEntrances(entrances: List<HomeServiceEntranceModel>) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            MainPreferences.saveHomeServiceEntrances(getApplication(), gson.toJson(entrances))
        }
    }

    fun loadCarBlocks(car: BisCarInfo?): LiveData<ResponseResult<List<HomeServiceEntranceModel>?>> {
        val data = MutableLiveData<ResponseResult<List<HomeServiceEntranceModel>?>>()
        // The call runs with blocking execute() on a pool thread, so the result is posted rather
        // than set. Any exception, such as a network or parse error, is caught below and posted as
        // an error with no message.
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            try {
                val response =
                    newCarApi.getPlatformEntrance(car?.fullCarNum, car?.carSerial, car?.photoId)
                        .execute()
                val result: ResponseResult<List<HomeServiceEntranceModel>?> = if (response != null) {
                    // Success needs all three checks: a body, an HTTP 2xx status and a server code
                    // of 0. Otherwise the server's msg, if a body exists, travels inside
                    // LoadState.error.
                    if (response.body() != null && response.isSuccessful
                        && response.body()?.code == 0
                    ) {
                        ResponseResult(true, response.body()?.data, LoadState.success())
                    } else {
                        ResponseResult(false, null, LoadState.error(response.body()?.msg, null))
                    }
                } else {
                    ResponseResult(false, null, LoadState.error(null, null))
                }
                // Toolboxes are written only for a successful result. saveToolbox returns what
                // storage holds after saving, or null when a block has no toolbox or no id, and
                // that value replaces the block's field.
                if (result.success) {
                    result.data?.forEach {
                        it.toolbox = saveToolbox(it.id, it.toolbox)
                    }
                }
                data.postValue(result)
            } catch (e: Exception) {
                data.postValue(ResponseResult(false, null, LoadState.error(null, null)))
            }
        }
        return data
    }

    fun loadTagContents(
        tags: List<String>,
        car: BisCarInfo?
    ): LiveData<ResponseResult<Map<String, List<HomeServiceDynamicDataModel>>?>> {
        val data = MutableLiveData<ResponseResult<Map<String, List<HomeServiceDynamicDataModel>>?>>()
        // Tags are sent as one comma-joined string, e.g. ["a", "b"] becomes "a,b". The callbacks
        // use data.value, which LiveData allows only on the main thread, so they are expected to
        // run there.
        newCarApi.getVariableTagContent(tags.joinToString(","), car?.fullCarNum, car?.carSerial, car?.photoId)
            .enqueue(object : Callback<ApiResponse<Map<String, List<HomeServiceDynamicDataModel>>>> {

                override fun onResponse(
                    call: Call<ApiResponse<Map<String, List<HomeServiceDynamicDataModel>>>>,
                    response: Response<ApiResponse<Map<String, List<HomeServiceDynamicDataModel>>>>
                ) {
                    val result: ResponseResult<Map<String, List<HomeServiceDynamicDataModel>>?> =
                        if (response.body() != null && response.isSuccessful
                            && response.body()?.code == 0
                        ) {
                            ResponseResult(
                                true,
                                response.body()?.data,
                                LoadState.success()
                            )
                        } else {
                            ResponseResult(
                                false, null,
                                LoadState.error(response.body()?.msg, null)
                            )
                        }
                    // Only a successful result carries a map, so an error result skips the default
                    // entry and reaches observers unchanged.
                    val dynamicDataMap = result.data
                    if (dynamicDataMap != null) {
                        val violationQueryList =
                            dynamicDataMap["entrance_queryviolation"]
                        // Fill in a default violation-query entry when it was requested but none came back.
                        if (violationQueryList.isNullOrEmpty()
                            && tags.contains("entrance_queryviolation")
                        ) {
                            val model: HomeServiceDynamicDataModel
                            // With a car, the default entry opens that car's violation page and
                            // shows when it was last queried. Without one, it opens the add-car
                            // page and shows a prompt to add a vehicle.
                            model = if (car != null) {
                                val lastQueryTime = CarAssistantCache.getLatestUpdateTime(
                                    getApplication(),
                                    car.fullCarNum
                                )
                                // A stored time of 0 is treated as never queried and shows the
                                // start prompt. Otherwise the millisecond value is divided by 1000
                                // before DateUtils.formatTime, e.g. 5000 ms becomes 5.
                                val lastQueryTimeText = if (lastQueryTime == 0L) {
                                    "开始查违章"
                                } else {
                                    "上次查询: " + DateUtils.formatTime(lastQueryTime / 1000)
                                }
                                HomeServiceDynamicDataModel(
                                    title = "违章查缴",
                                    desc1 = lastQueryTimeText,
                                    url = "autopaiwz://violation/open/${car.fullCarNum}?orderFrom=首页代办入口",
                                    desc2 = null,
                                    image = car.photo ?: "",
                                    images = null,
                                    subtitle = PrivacyTextHelper.INSTANCE.maskMiddleText(car.fullCarNum),
                                    backgroundImage = null,
                                    drawableId = R.drawable.home_service_car_item_default_car
                                )
                            } else {
                                HomeServiceDynamicDataModel(
                                    title = "违章查缴",
                                    desc1 = "开始查违章",
                                    url = "autopaiwz://garage/add",
                                    desc2 = null,
                                    image = "",
                                    images = null,
                                    subtitle = "点击添加车辆",
                                    backgroundImage = null,
                                    drawableId = R.drawable.home_service_car_item_default_car
                                )
                            }
                            (dynamicDataMap as MutableMap<String, List<HomeServiceDynamicDataModel>>)["entrance_queryviolation"] =
                                listOf(model)
                        }
                    }
                    data.value = result
                }

                override fun onFailure(
                    call: Call<ApiResponse<Map<String, List<HomeServiceDynamicDataModel>>>>,
                    t: Throwable
                ) {
                    // Transport or conversion failures produce a generic error without a message,
                    // the same shape as the catch branch in loadCarBlocks.
                    data.value = ResponseResult(
                        false, null,
                        LoadState.error(null, null)
                    )
                }
            })
        return data
    }

    /**
     * count is passed straight to the database query, which runs on a pool thread; its list is
     * posted as is.
     */
    fun loadCarsWithViolations(count: Int): LiveData<List<BisCarInfo>> {
        val data: MutableLiveData<List<BisCarInfo>> = MutableLiveData()
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            data.postValue(DBAccessor.getInstance().listCarsWithViolations(count))
        }
        return data
    }

    /**
     * Only the first item of a non-empty list is delivered. An empty list, a missing body or a
     * failed call leaves the LiveData without a value, so observers are never notified in those
     * cases.
     */
    fun loadLatestMessage(type: String): LiveData<MessageListResponse.MessageListData.MessageItem> {
        val data: MutableLiveData<MessageListResponse.MessageListData.MessageItem> =
            MutableLiveData()
        cheZhuApi.getMessages(type).enqueue(object : Callback<MessageListResponse> {
            override fun onResponse(
                call: Call<MessageListResponse>,
                response: Response<MessageListResponse>
            ) {
                val items = response.body()?.data?.list?.takeIf { it.isNotEmpty() }
                if (items != null) data.value = items[0]
            }

            override fun onFailure(call: Call<MessageListResponse>, t: Throwable) {
            }
        })
        return data
    }

    fun loadUserWelfare(): LiveData<UserWelfareModel?> {
        val data: MutableLiveData<UserWelfareModel?> = MutableLiveData()
        newCarApi.getUserWelfare().enqueue(object : Callback<ApiResponse<UserWelfareModel>> {

            override fun onResponse(
                call: Call<ApiResponse<UserWelfareModel>>,
                response: Response<ApiResponse<UserWelfareModel>>
            ) {
                // The server code is not checked here. An HTTP error gives a null body and so a
                // null value, the same as onFailure.
                data.setValue(response.body()?.data)
            }

            override fun onFailure(call: Call<ApiResponse<UserWelfareModel>>, t: Throwable) {
                data.setValue(null)
            }
        })
        return data
    }

    /**
     * Like loadLatestMessage, the value is set only when data arrives; any other outcome leaves
     * the LiveData unset.
     */
    fun loadServiceItem(): LiveData<ServiceItem> {
        val data: MutableLiveData<ServiceItem> = MutableLiveData()
        cheZhuApi.getServiceSignalNotice().enqueue(object : Callback<ApiResponse<ServiceItem>> {

            override fun onResponse(
                call: Call<ApiResponse<ServiceItem>>,
                response: Response<ApiResponse<ServiceItem>>
            ) {
                response.body()?.data?.let { data.setValue(it) }
            }

            override fun onFailure(call: Call<ApiResponse<ServiceItem>>, t: Throwable) {
            }
        })
        return data
    }

    /**
     * The fully qualified ServiceItem here is a different type from the dictionary ServiceItem
     * imported above. Each call sets exactly one RepoResult, either the list or a failure.
     */
    fun loadOwnerServices(platformCityCode: String?): LiveData<RepoResult<List<cn.branonex.violationqueryverycool.model.main.service.ServiceItem>>> {
        val request = cheZhuApi.getIndexServices(platformCityCode)
        val data: MutableLiveData<RepoResult<List<cn.branonex.violationqueryverycool.model.main.service.ServiceItem>>> =
            MutableLiveData()
        request.enqueue(object :
            Callback<JsonListResult<cn.branonex.violationqueryverycool.model.main.service.ServiceItem>> {
            override fun onResponse(
                call: Call<JsonListResult<cn.branonex.violationqueryverycool.model.main.service.ServiceItem>>,
                response: Response<JsonListResult<cn.branonex.violationqueryverycool.model.main.service.ServiceItem>>
            ) {
                data.value = try {
                    val payload = response.body()
                    if (payload != null && payload.data != null) {
                        RepoResult(payload.data)
                    } else {
                        // A missing body or data becomes a RepositoryException carrying the server
                        // message, or an empty string when there is none. Throwing routes it into
                        // the catch below, so it is wrapped in the same failure form as a thrown
                        // parse error.
                        throw RepositoryException(payload?.message ?: "")
                    }
                } catch (t: Throwable) {
                    RepoResult(FailureKt.failure(t))
                }
            }

            override fun onFailure(
                call: Call<JsonListResult<cn.branonex.violationqueryverycool.model.main.service.ServiceItem>>,
                t: Throwable
            ) {
                data.value = RepoResult(FailureKt.failure(t))
            }
        })
        return data
    }

    /**
     * Keys are fetched one after another with blocking calls, in list order, and their data are
     * gathered into one list. A key with no body or data is skipped, but an exception on any key
     * discards everything gathered and posts a failure.
     */
    fun loadAdList(list: List<String>): LiveData<RepoResult<List<AdData>>> {
        val data: MutableLiveData<RepoResult<List<AdData>>> =
            MutableLiveData()
        if (list.isNotEmpty()) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute {
                data.postValue(try {
                    val items = mutableListOf<AdData>()
                    list.forEach { key ->
                        cheZhuApi.getAdData(key).execute().body()?.data?.let {
                            items += it
                        }
                    }
                    RepoResult(items)
                } catch (t: Throwable) {
                    RepoResult(FailureKt.failure(t))
                })
            }
        } else {
            // An empty key list sets an empty success at once with setValue, on the calling
            // thread, without any network call.
            data.value = RepoResult<List<AdData>>(listOf<AdData>())
        }
        return data
    }

    fun loadCountDown(): LiveData<RepoResult<HomeServiceCountDownModel>> {
        // Follows the same body and data checks and failure wrapping as loadOwnerServices.
        val request = newCarApi.getCountdownOp()
        val data: MutableLiveData<RepoResult<HomeServiceCountDownModel>> =
            MutableLiveData()
        request.enqueue(object : Callback<JsonResult<HomeServiceCountDownModel>> {
            override fun onResponse(
                call: Call<JsonResult<HomeServiceCountDownModel>>,
                response: Response<JsonResult<HomeServiceCountDownModel>>
            ) {
                data.value = try {
                    val payload = response.body()
                    if (payload != null && payload.data != null) {
                        RepoResult(payload.data)
                    } else {
                        throw RepositoryException(payload?.message ?: "")
                    }
                } catch (t: Throwable) {
                    RepoResult(FailureKt.failure(t))
                }
            }

            override fun onFailure(
                call: Call<JsonResult<HomeServiceCountDownModel>>,
                t: Throwable
            ) {
                data.value = RepoResult(FailureKt.failure(t))
            }
        })
        return data
    }

    /**
     * Storage is keyed by a classifier built from the id, e.g. id "42" gives
     * "queryviolations_home_service_42". It must match saveToolbox, or saved toolboxes would never
     * be found. A null or empty id returns an empty list without touching storage.
     */
    private fun loadToolbox(id: String?): List<ToolsBoxModel>? {
        return if (id.isNullOrEmpty()) {
            listOf()
        } else {
            val boxManager = ToolsBoxManager(getApplication(), object : ToolsBoxClassifier() {
                override fun classifier(): String {
                    return "queryviolations_home_service_$id"
                }
            })
            boxManager.loadLocal()
        }
    }

    /**
     * A null or empty toolbox, or a blank id, returns null without saving, so anything already
     * stored for that id stays in storage. Otherwise the models are saved and read back, and the
     * stored form is returned to replace the caller's list.
     */
    private fun saveToolbox(id: String?, toolbox: List<ToolsBoxModel>?): List<ToolsBoxModel>? {
        if (toolbox.isNullOrEmpty()) {
            return null
        }
        if (id.isNullOrBlank()) {
            return null
        }
        val boxManager = ToolsBoxManager(getApplication(), object : ToolsBoxClassifier() {
            override fun classifier(): String {
                return "queryviolations_home_service_$id"
            }
        })
        boxManager.saveModels(toolbox)
        return boxManager.loadLocal()
    }

}
