/*
 * Renders a splash ad inside a DisplayAdView, either by running the GDT SplashAD SDK or by drawing
 * the ad's own image with Glide. bind takes the SDK path only for GDTAdData whose splashAd is
 * still null and whose container context resolves to an Activity. On that path the SDK callbacks
 * drive analytics, the presented flag, click and exposure handling and the state listener. When no
 * Activity is found or the SDK reports no ad, showFallbackAd reports a failed result. It then
 * hands off to secondaryAction, to the countdown view's generic loader, or to a locally inflated
 * image, and hideContent forwards onHide to the stored GDT data only while isVisible is false.
 */
package com.dratetia.support.ad.gdt.view.splash

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.analytics.Analytics
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.gdt.R
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.utils.ContextUtilsKt
import com.dratetia.support.ad.utils.AdEventReporter
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.DisplayAdView
import com.dratetia.support.ad.view.CountdownAdView
import com.dratetia.support.ad.view.presenter.ToggleAdTemplate
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

/**
 * skipView is handed to the SDK as its skip control, and onAdSkipAction runs when the SDK reports
 * dismissal.
 */
internal class GdtSplashTemplate(
    private val skipView: View,
    private val onAdSkipAction: () -> Unit
) : ToggleAdTemplate() {

    override fun getLayoutId(): Int {
        return R.layout.clad_gdt_splash_image
    }

    override fun accepts(data: AdData): Boolean {
        return data is GDTAdData
    }

    /**
     * Set only on the SDK path of bind and read by hideContent, so it stays null when only other
     * data has been bound.
     */
    private var gdtAd: GDTAdData? = null

    override fun bind(container: DisplayAdView, data: AdData) {
        Analytics.trackEvent(AdManager.config.context, "ads_sdk_event", "SDK广告请求_${data.id}")
        // A GDTAdData that already carries a splashAd skips the SDK and falls through to the image
        // path below, the same as any non-GDT data.
        if (data is GDTAdData && data.splashAd == null) {
            gdtAd = data
            val activity = ContextUtilsKt.findActivity(container.context)
            if (activity != null) {
                Analytics.trackEvent(AdManager.config.context, "bu_splash", "广点通开始请求_${data.id}")
                AdEventReporter.INSTANCE.reportRequest(data)
                // The Activity unwrapped from the container context by findActivity is passed to
                // the request.
                splashAd = SplashAD(
                    activity,
                    skipView,
                    data.posId,
                    object : SplashADListener {
                        override fun onADDismissed() {
                            Analytics.trackEvent(AdManager.config.context, "bu_splash", "广点通回调关闭_${data.id}")
                            onAdSkipAction()
                        }

                        override fun onNoAD(adError: AdError?) {
                            Analytics.trackEvent(AdManager.config.context, "bu_splash", "广点通请求失败code:${adError?.errorCode}_${data.id}")
                            // Only code 6000 also logs the error message; every other code logs
                            // just the number.
                            if (adError != null && adError.errorCode == 6000) {
                                Analytics.trackEvent(AdManager.config.context, "bu_splash", "广点通请求失败msg:${adError.errorMsg}_${data.id}")
                            }
                            // Falls back only while the context exists and its activity is not
                            // destroyed, so no views are inflated into a finished screen.
                            data.presented = false
                            val context = container.context
                            if (context != null && !ContextUtilsKt.isActivityDestroyed(context)) {
                                showFallbackAd(container, data)
                            }
                        }

                        override fun onADPresent() {
                            // presented is set true here and false in onNoAD; a successful display
                            // also notifies the state listener.
                            data.presented = true
                            container.stateListener?.onShown(data)
                        }

                        override fun onADClicked() {
                            Analytics.trackEvent(AdManager.config.context, "bu_splash", "广点通回调点击_${data.id}")
                            container.stateListener?.onAdClicked(data)
                            data.onClick(container)
                        }

                        override fun onADTick(millisUntilFinished: Long) {
                        }

                        override fun onADExposure() {
                            Analytics.trackEvent(AdManager.config.context, "bu_splash", "广点通回调曝光_${data.id}")
                            data.onExposure(container)
                        }

                        // An SDK request reported above is followed either by this success result
                        // or by a failure result from showFallbackAd.
                        override fun onADLoaded(expireTimestamp: Long) {
                            Analytics.trackEvent(AdManager.config.context, "bu_splash", "广点通数据返回_${data.id}")
                            AdEventReporter.INSTANCE.reportResult(data, true)
                        }
                    },
                    0
                )
                // The hard cast requires the DisplayAdView to be a ViewGroup for the SDK to show
                // into, and the return keeps bind from also falling back.
                splashAd.fetchAndShowIn(container as ViewGroup)
                return
            }
            // No Activity could be found, so no SDK request is made and the fallback runs at once.
            showFallbackAd(container, data)
            return
        }

        isVisible = false
        val imageWrapper = container.findViewById<AdImageWrapperView>(R.id.clad_splash_image_wrapper)
        val imageView = container.findViewById<ImageView>(R.id.clad_splash_image)
        imageWrapper.bind(3, data)
        // Glide skips the memory cache, keeps the source data on disk, and first shows a thumbnail
        // at 10% of the full size.
        Glide.with(container.context)
            .load(data.imgUrl)
            .priority(Priority.HIGH)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .thumbnail(0.1f)
            .into(imageView)
        // onShow and onShown fire as soon as the load is queued, not when the image finishes
        // loading.
        data.onShow(container)
        container.stateListener?.onShown(data)
    }

    private fun showFallbackAd(container: DisplayAdView, data: AdData) {
        Analytics.trackEvent(AdManager.config.context, "bu_splash", "广点通开屏view创建失败_${data.id}")
        AdEventReporter.INSTANCE.reportResult(data, false)
        // A set secondaryAction replaces all local rendering and leaves the container's current
        // views in place.
        if (secondaryAction != null) {
            secondaryAction?.invoke()
            return
        }
        // Clears any SDK views before either branch below adds new content.
        container.removeAllViews()
        // 没有图片时走通用广告加载逻辑
        if (data.imgUrl.isNullOrEmpty()) {
            (container as? CountdownAdView)?.loadAds(arrayOf(data.id))
            return
        }
        isVisible = false
        // With container as root, the layout is attached to it and inflate returns the container
        // itself, so the lookups below search the whole container.
        val view = LayoutInflater.from(container.context).inflate(R.layout.clad_gdt_splash_image, container)
        val imageWrapper = view.findViewById<AdImageWrapperView>(R.id.clad_splash_image_wrapper)
        val imageView = view.findViewById<ImageView>(R.id.clad_splash_image)
        imageWrapper.bind(3, data)
        Glide.with(view.context)
            .load(data.imgUrl)
            .priority(Priority.HIGH)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .thumbnail(0.1f)
            .into(imageView)
        data.onShow(container)
        container.stateListener?.onShown(data)
    }

    override fun showContent(container: DisplayAdView, data: AdData) {
    }

    override fun hideContent(container: DisplayAdView, data: AdData) {
        // onHide reaches only GDT data saved by the SDK path; if no such data was bound, gdtAd is
        // null and nothing happens.
        if (!isVisible) {
            gdtAd?.onHide(container)
        }
    }

    /**
     * Assigned only on the SDK path of bind; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var splashAd: SplashAD
}
