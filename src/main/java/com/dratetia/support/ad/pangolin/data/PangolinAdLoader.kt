package com.dratetia.support.ad.pangolin.data

import android.app.Activity
import android.content.Context
import com.bykv.vk.openvk.TTRdVideoObject
import com.dratetia.support.ad.pangolin.callback.PangolinDrawCallback
import com.dratetia.support.ad.pangolin.callback.PangolinExpressCallback
import com.dratetia.support.ad.pangolin.callback.PangolinRewardVideoCallback
import com.dratetia.support.ad.pangolin.callback.PangolinSplashCallback
import com.dratetia.support.ad.pangolin.callback.PangolinStateListener

/**
 * 向穿山甲 SDK 请求广告：结果按代码位 id 交给回调。
 * 穿山甲 SDK 在这里是不投放广告的替身（README 的 stubs/ 一节），每个请求都得到空的结果，调用方按“没有广告”处理。
 */
object PangolinAdLoader {

    /** 开屏广告 */
    fun load(context: Context, adData: PangolinAdData, width: Int, height: Int, callback: PangolinSplashCallback) {
        callback.onAdsLoaded(emptyMap())
    }

    /** 模板渲染的信息流广告，宽高单位 dp，高为 0 时自适应 */
    fun loadExpressAds(context: Context, adData: PangolinAdData, width: Float, height: Float, callback: PangolinExpressCallback) {
        loadAds(context, adData.codeId, width, height, callback)
    }

    /** 组合广告：代码位 id 以 ";" 分隔 */
    fun loadGroupAds(context: Context, adData: PangolinAdData, width: Int, height: Float, callback: PangolinExpressCallback) {
        adData.codeId.split(";").forEach { loadAds(context, it, width.toFloat(), height, callback) }
    }

    fun loadSingleAd(context: Context, adData: PangolinAdData, width: Int, height: Float, callback: PangolinExpressCallback) {
        loadAds(context, adData.codeId, width.toFloat(), height, callback)
    }

    fun loadAds(context: Context, codeId: String, width: Float, height: Float, callback: PangolinExpressCallback) {
        callback.onAdsLoaded(emptyMap())
    }

    /** 竖屏视频（draw）广告，宽高单位 px */
    fun loadDrawAds(context: Context, codeId: String, width: Int, height: Int, callback: PangolinDrawCallback) {
        callback.onAdsLoaded(emptyMap())
    }

    /** 激励视频 */
    fun loadRewardVideo(context: Context, ads: List<PangolinAdData>, callback: PangolinRewardVideoCallback) {
        callback.onAdsLoaded(emptyMap())
    }

    /** 播放已加载的激励视频，展示、点击、关闭由 listener 收到 */
    fun showRewardVideo(ad: TTRdVideoObject, adData: PangolinAdData, activity: Activity, listener: PangolinStateListener) {
    }
}
