package com.dratetia.support.ad.net

import com.google.gson.Gson
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * 上报曝光、点击链接用的 http 客户端
 */
object AdHttpClient {
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    /** 解析广告接口应答用 */
    val gson: Gson by lazy { Gson() }
}
