package com.dratetia.support.ad.net

import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.model.JsonAdInfo
import com.dratetia.support.ad.utils.AdRequestHelper
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.http.ApiClient
import retrofit2.Call

/**
 * 向广告服务端请求广告位的数据
 */
object AdApi {
    private val service: AdService by lazy { ApiClient.createService(AdService::class.java) }

    /**
     * @param ids      逗号分隔的广告位 id
     * @param cacheIds 本地已缓存资源的 key，服务端据此不再下发预加载资源
     * @param cacheEnabled 允许使用缓存的广告（由 AdLoader 决定是否读缓存，这里总是请求）
     * @param forceNetwork 强制请求网络（同上）
     */
    fun request(ids: String, cacheIds: String, cacheEnabled: Boolean, forceNetwork: Boolean): Call<JsonAdInfo> {
        return service.fetchSupplierMessages(
            DeviceInfo.getUserAgent(AdManager.config.context),
            AdRequestHelper.buildNetworkParams(),
            ids,
            cacheIds
        )
    }
}
