package com.dratetia.support.ad.gdt.data

import android.app.Activity
import android.content.Context
import com.dratetia.support.ad.gdt.listener.AdsLoadCallback
import com.dratetia.support.ad.gdt.listener.GDTViewListener

/**
 * 向广点通（GDT）SDK 请求激励视频广告并播放。
 * 广点通 SDK 在这里是不投放广告的替身（README 的 stubs/ 一节）：每个请求都得到空的结果，调用方按“没有广告”处理。
 */
class GdtAdLoader {

    /** 激励视频：加载到的广告交给回调 */
    fun loadAds(context: Context, ads: List<GDTAdData>, callback: AdsLoadCallback) {
        callback.onAdsLoaded(emptyList())
    }

    /** 播放已加载的激励视频；替身没有可播的广告 */
    fun showAd(ad: GDTAdData, activity: Activity, listener: GDTViewListener) {
        listener.onError("no ad")
    }
}
