/*
 * Loads one native ad from the GDT (com.qq.e) SDK into a fixed layout root, and falls back to a
 * view built by a subclass when loading, building or showing the ad fails. bindWithView finds the
 * root, clears it and starts an asynchronous load. The load callback either wraps a subclass-built
 * native or media view in a NativeAdContainer and binds SDK events to it, or routes through
 * renderAd. renderAd runs the secondary action if one is set; otherwise it completes the state
 * listener and returns the view from createGdtView. The current SDK ad object is kept between
 * calls so it can be resumed on exposure and destroyed on recycle or rebind.
 */
package com.dratetia.support.ad.gdt.view

import android.view.View
import android.view.ViewGroup
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.analytics.Analytics
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.gdt.R
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.utils.AdEventReporter
import com.dratetia.support.ad.view.AdViewController
import com.dratetia.support.ad.view.DisplayAdView
import com.dratetia.support.ad.view.AdStateAdapter
import com.dratetia.support.ad.view.presenter.ViewAdTemplate
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError

abstract class GdtAdView : ViewAdTemplate() {

    private val layoutId = R.layout.clad_gdt_unified_single_ad_item

    override fun getLayoutId() = layoutId

    /**
     * Assigned in bindWithView before the load starts. The SDK callbacks and the renderAd
     * fallbacks add their views here, so it must not be read before the first bind.
     */
    protected lateinit var parent: ViewGroup

    /**
     * Set by accepts for every candidate, including data it rejects, so it holds the last data
     * offered rather than the last data bound.
     */
    protected var adData: AdData? = null
        private set

    /**
     * The current SDK ad. It is replaced when a load succeeds, resumed on exposure, and destroyed
     * at the next bind or on recycle.
     */
    private var nativeAd: NativeUnifiedADData? = null

    protected fun setNativeAd(nativeAd: NativeUnifiedADData) {
        this.nativeAd = nativeAd
    }

    /**
     * Only GDT data that carries no preloaded native ad is handled here. Data with a native ad
     * already attached, or of any other type, is rejected.
     */
    override fun accepts(data: AdData): Boolean {
        this.adData = data
        return data is GDTAdData && data.getNativeAd() == null
    }

    override fun bindWithView(container: DisplayAdView, group: View, data: AdData) {
        Analytics.trackEvent(
            AdManager.config.context,
            "ads_sdk_event",
            "SDK广告请求_${data.id}"
        )
        val gdtAdData = data as GDTAdData
        // Releases the ad from a previous bind before the root is cleared, so a reused view does
        // not keep an old SDK ad alive.
        nativeAd?.let {
            it.destroy()
        }
        parent = group.findViewById<View>(R.id.clad_gdt_single_ad_item_root) as ViewGroup

        // Because the root is cleared here, the async callbacks only add views. The ad-error path
        // is the only place that clears again, because it replaces a container that is already
        // showing.
        parent.removeAllViews()

        AdEventReporter.INSTANCE.reportRequest(data)
        Analytics.trackEvent(
            AdManager.config.context,
            "ads_sdk_event",
            "广点通开始请求_${data.id}"
        )
        // The listener captures container, data and gdtAdData from this call. Results arrive
        // later, so the parent field is read when the callback runs.
        val adLoader = NativeUnifiedAD(
            container.context,
            gdtAdData.posId,
            object : NativeADUnifiedListener {

                override fun onADLoaded(list: MutableList<NativeUnifiedADData>?) {

                    // Only the first returned ad is used; a null or empty list goes to the
                    // fallback.
                    val nativeAd = list?.getOrNull(0)
                    if (nativeAd == null) {
                        val gdtView = renderAd(container, parent, gdtAdData)
                        // The view is detached from any current parent first, because
                        // ViewGroup.addView throws IllegalStateException for a view that already
                        // has one.
                        gdtView.parent?.let {
                            it as ViewGroup
                            it.removeView(gdtView)
                        }
                        parent.addView(gdtView)
                        return
                    }

                    // Stored before the views are built, so onExposed and onRecycled act on this
                    // ad even if view creation returns null.
                    setNativeAd(nativeAd)

                    var mediaView: MediaView? = null

                    val adContainer = NativeAdContainer(container.context)
                    // Pattern type 2 takes the media-view path, using the MediaView for playback
                    // and the paired view as content; every other type uses createNativeView. A
                    // null from either path ends in the fallback.
                    val nativeView =
                        if (nativeAd.adPatternType == 2) {
                            val mediaViews = createMediaViews(container, adContainer, nativeAd)
                            mediaView = mediaViews?.first
                            mediaViews?.second
                        } else {
                            createNativeView(container, adContainer, nativeAd)
                        }
                    // The success side effects (primary action, onComplete and the positive result
                    // report) run before the SDK binding, so they fire even if exposure never
                    // happens.
                    if (nativeView != null) {
                        getPrimaryAction()?.invoke()
                        if (container.stateListener is AdStateAdapter) {
                            val simpleStateListener = container.stateListener as AdStateAdapter
                            simpleStateListener.onComplete()
                        }
                        AdEventReporter.INSTANCE.reportResult(data, true)
                        nativeView.parent?.let {
                            it as ViewGroup
                            it.removeView(nativeView)
                        }
                        adContainer.addView(nativeView)

                        // An error after display swaps the whole container for the fallback view.
                        // Exposure and click events are forwarded to GDTAdData and to the state
                        // listener.
                        nativeAd.setNativeAdEventListener(object : NativeADEventListener {
                            override fun onADError(adError: AdError?) {
                                Analytics.trackEvent(
                                    AdManager.config.context,
                                    "ads_sdk_event",
                                    "广点通SDK失败code:${adError?.errorCode}_${data.id}"
                                )
                                val gdtSrcView = renderAd(container, parent, gdtAdData)
                                gdtSrcView.parent?.let {
                                    it as ViewGroup
                                    it.removeView(gdtSrcView)
                                }
                                parent.removeAllViews()
                                parent.addView(gdtSrcView)
                            }

                            override fun onADExposed() {
                                Analytics.trackEvent(
                                    AdManager.config.context,
                                    "ads_sdk_event",
                                    "广点通_曝光_${data.id}"
                                )
                                gdtAdData.onExposed(container as AdViewController)
                                container.stateListener?.onShown(data)
                            }

                            override fun onADClicked() {
                                Analytics.trackEvent(
                                    AdManager.config.context,
                                    "ads_sdk_event",
                                    "广点通_点击_${data.id}"
                                )
                                gdtAdData.onClicked(container as AdViewController)
                                container.stateListener?.onAdClicked(data)
                            }

                            override fun onADStatusChanged() {

                            }
                        })
                        // Only nativeView is registered as a clickable view, so taps inside it are
                        // reported as ad clicks.
                        nativeAd.bindAdToView(
                            container.context,
                            adContainer,
                            null,
                            listOf<View>(nativeView)
                        )
                        // The media view is bound only when the pattern-2 path produced one;
                        // playback is configured to auto-play muted.
                        if (nativeAd.adPatternType == 2 && mediaView != null) {
                            nativeAd.bindMediaView(
                                mediaView,
                                VideoOption.Builder()
                                    .setAutoPlayMuted(true)
                                    .setAutoPlayPolicy(1)
                                    .build(),
                                NoOpVideoListener()
                            )
                        }
                        // The container is added last, after the listeners and bindings are in
                        // place.
                        parent.addView(adContainer)
                    } else {
                        val gdtView = renderAd(container, parent, gdtAdData)
                        gdtView.parent?.let {
                            it as ViewGroup
                            it.removeView(gdtView)
                        }
                        parent.addView(gdtView)
                    }
                }

                // A failed load logs the SDK error code and then shows the fallback, which also
                // reports a negative result.
                override fun onNoAD(adError: AdError?) {
                    Analytics.trackEvent(
                        AdManager.config.context,
                        "ads_sdk_event",
                        "广点通SDK失败code:${adError?.errorCode}_${data.id}"
                    )
                    val gdtView = renderAd(container, parent, gdtAdData)
                    gdtView.parent?.let {
                        it as ViewGroup
                        it.removeView(gdtView)
                    }
                    parent.addView(gdtView)
                }

            })
        // 视频类广告的播放策略
        adLoader.setVideoPlayPolicy(1)
        // Requests a single ad, matching onADLoaded, which reads only index 0.
        adLoader.loadData(1)
    }


    /**
     * Reports a failed result every time it runs, including when a shown ad later errors. If a
     * secondary action is set, that action runs and an empty plain View is returned, which callers
     * still add to the root. Otherwise it runs the primary action, completes the listener,
     * attaches the data to the controller, reports it shown, and returns the view from
     * createGdtView.
     */
    fun renderAd(container: DisplayAdView, parent: ViewGroup, data: GDTAdData): View {

        Analytics.trackEvent(
            AdManager.config.context,
            "ads_sdk_event",
            "广点通SDK返回失败_${data.id}"
        )
        AdEventReporter.INSTANCE.reportResult(data, false)
        if (getSecondaryAction() != null) {
            getSecondaryAction()?.invoke()
            return View(container.context)
        }

        // complete
        getPrimaryAction()?.invoke()
        if (container.stateListener is AdStateAdapter) {
            (container.stateListener as AdStateAdapter).onComplete()
        }
        data.attach(container as AdViewController)
        container.stateListener?.onShown(data)

        return createGdtView(container, parent, data)
    }

    /**
     * Resumes the SDK ad each time the host reports exposure; it does nothing before the first
     * successful load.
     */
    override fun onExposed() {
        super.onExposed()
        nativeAd?.resume()
    }

    /**
     * Destroys the ad but keeps the reference, so the next bind calls destroy on it again before
     * loading.
     */
    override fun onRecycled() {
        super.onRecycled()
        nativeAd?.destroy()
    }

    /**
     * 创建原生渲染的 view
     */
    abstract fun createNativeView(
        container: DisplayAdView,
        parent: ViewGroup,
        data: NativeUnifiedADData
    ): View?

    /**
     * 创建广点通 view
     */
    abstract fun createGdtView(
        container: DisplayAdView,
        parent: ViewGroup,
        data: GDTAdData
    ): View

    /**
     * 创建包含 MediaView 的 view，用于视频
     */
    open fun createMediaViews(
        container: DisplayAdView,
        parent: ViewGroup,
        ad: NativeUnifiedADData
    ): Pair<MediaView, View>? {
        // By default no media views are produced, so pattern-2 ads fall back to renderAd unless a
        // subclass overrides this.
        return null
    }

    /**
     * Passed to bindMediaView to fill its listener parameter; every playback callback is ignored.
     */
    class NoOpVideoListener : NativeADMediaListener {
        override fun onVideoInit() {}

        override fun onVideoLoading() {}

        override fun onVideoReady() {}

        override fun onVideoLoaded(l: Int) {}

        override fun onVideoStart() {}

        override fun onVideoPause() {}

        override fun onVideoResume() {}

        override fun onVideoCompleted() {}

        override fun onVideoClicked() {}

        override fun onVideoError(error: AdError) {}

        override fun onVideoStop() {}
    }
}
