package com.dratetia.support.ad.ks.data

import android.app.Activity
import android.content.Context
import com.dratetia.support.ad.ks.data.callback.KsRewardVideoCallback
import com.dratetia.support.ad.ks.data.callback.KsRewardVideoStateListener
import com.kwad.sdk.export.i.KsRewardVideoAd

/**
 * 向快手 SDK 请求激励视频广告并播放。
 * 快手 SDK 在这里是不投放广告的替身（README 的 stubs/ 一节）：每个请求都得到空的结果，调用方按“没有广告”处理。
 */
object KsAdLoader {

    /** 激励视频：结果按广告 id 交给回调 */
    fun loadRewardVideo(context: Context, ads: List<KsAdData>, callback: KsRewardVideoCallback) {
        callback.onAdsLoaded(emptyMap())
    }

    /** 播放已加载的激励视频，展示、点击、关闭由 listener 收到 */
    fun showRewardVideo(ad: KsRewardVideoAd, adData: KsAdData, activity: Activity, listener: KsRewardVideoStateListener) {
    }
}
