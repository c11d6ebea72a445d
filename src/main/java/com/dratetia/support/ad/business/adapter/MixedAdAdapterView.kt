/*
 * Shows one banner ad inside this FrameLayout, taken from a GDT unified native ad, a Pangolin
 * express ad, or a static image built from the ad's own image URL. bindAd picks the path by the
 * AdData type. An AdDataImpl with a non-empty list is walked in order by loadAds, where each
 * entry's failure callback, kept in the shared `fail` field, advances adIndex to the next entry.
 * Load paths end either by adding a rendered view to this layout or by calling buildAdView, which
 * runs the stored fallback or falls through to createBannerItem. SDK objects are kept in lists so
 * destroyAds can release them.
 */
package com.dratetia.support.ad.business.adapter

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bykv.vk.openvk.TTNtExpressObject
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.image.ImageSource
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.analytics.Analytics
import com.dratetia.support.ad.business.MixedAdBannerView
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdDataImpl
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.pangolin.callback.PangolinExpressCallback
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.data.PangolinAdLoader
import com.dratetia.support.ad.utils.AdEventReporter
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.BaseAdView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.LifecycleUtils
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError

/**
 * Open so a subclass can override createBannerItem and change how the static banner is built and
 * added.
 */
open class MixedAdAdapterView : FrameLayout {

    /**
     * This container is passed to every exposure, click and report call. The constructor sets a
     * MixedAdBannerView; bindAd replaces it. Its getScale() times adWidth gives the height
     * requested from Pangolin.
     */
    var adContainer: BaseAdView
    /**
     * Width in dp, starting as the screen width converted from pixels; bindAd overwrites it. For
     * example, width 360 with scale 0.5 requests a 360 by 180 Pangolin ad.
     */
    private var adWidth = DensityUtils.pxToDpInt(context.resources.displayMetrics.widthPixels.toFloat())
    /**
     * Pangolin objects from group loads. They are kept only so destroyAds can call destroy on
     * them.
     */
    private val pangolinViews = ArrayList<TTNtExpressObject>()
    private val pangolinBackupViews = ArrayList<TTNtExpressObject>()
    /**
     * GDT ad data that was bound to a view, kept for destroyAds.
     */
    private val gdtAds = ArrayList<NativeUnifiedADData>()

    constructor(context: Context) : super(context) {
        adContainer = MixedAdBannerView(context)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Index into the list that loadAds is trying. It only ever increases, inside the fallback
     * lambdas.
     */
    private var adIndex = 0

    fun bindAd(adData: AdData?, adContainer: BaseAdView, adWidth: Int) {
        this.adWidth = adWidth
        this.adContainer = adContainer
        // An AdDataImpl with a non-empty list returns here. With a null or empty list it falls to
        // the second when, whose else branch builds a static banner from it.
        when (adData) {
            is AdDataImpl -> {
                val adList = adData.getAdList()
                if (!adList.isNullOrEmpty()) {
                    loadAds(adList)
                    return
                }
            }
        }
        when (adData) {
            is GDTAdData -> {
                adData.setViewName("current_gdt_view")
                loadGdtAd(adData)
            }
            is PangolinAdData -> {
                adData.setViewName("current_pangolin_view")
                Analytics.trackEvent(AdManager.config.context, "", "${adData.getId()}")
                // A code id containing ";" is treated as a group of slot ids loaded together;
                // otherwise it is loaded as one slot.
                if (adData.getCodeId().contains(";")) {
                    loadPangolinGroup(adData)
                } else {
                    loadPangolinAd(adData)
                }
            }
            else -> {
                // A null ad adds nothing to the layout.
                if (adData != null) {
                    createBannerItem(adData)
                }
            }
        }
    }

    // Loads the ads in turn; when one fails, the next one in the list is tried.
    private fun loadAds(adList: List<AdData>) {
        if (adList.isEmpty()) return
        // adIndex must stay below adList.size; each step moves on only through the fallback lambda
        // of a non-last entry.
        val adData = adList[adIndex]
        // The last entry gets no fallback, so its failure ends in a static banner. With three ads,
        // indexes 0 and 1 get a lambda that loads the next one, and index 2 gets null.
        if (adIndex == adList.size - 1) {
            loadAdWithFallback(adData, null)
        } else {
            loadAdWithFallback(adData) {
                adIndex += 1
                loadAds(adList)
            }
        }
    }

    /**
     * Only loadAdWithFallback sets this. buildAdView reads it: when set, a failed ad triggers the
     * next attempt instead of drawing its own banner.
     */
    var fail: (() -> Unit)? = null
    private fun loadAdWithFallback(adData: AdData, fallback: (() -> Unit)?) {
        fail = fallback
        when (adData) {
            is GDTAdData -> {
                adData.setViewName("current_gdt_view")
                loadGdtAd(adData)
            }
            is PangolinAdData -> {
                adData.setViewName("current_pangolin_view")
                Analytics.trackEvent(AdManager.config.context, "", "${adData.getId()}")
                if (adData.getCodeId().contains(";")) {
                    loadPangolinGroup(adData)
                } else {
                    loadPangolinAd(adData)
                }
            }
            else -> {
                // Types other than GDT and Pangolin make no SDK request; buildAdView decides
                // between the fallback and a static banner.
                buildAdView(adData)
            }
        }
    }

    private fun loadGdtAd(gdtAd: GDTAdData) {
        val requestTime = System.currentTimeMillis()
        AdEventReporter.INSTANCE.reportRequest(gdtAd)
        // loadData(1) asks the SDK for a single ad, and only the first item of the result is used.
        NativeUnifiedAD(context, gdtAd.getPosId(), object : NativeADUnifiedListener {
            override fun onADLoaded(adList: MutableList<NativeUnifiedADData>?) {
                if (adList?.isNotEmpty() == true) {
                    val data = adList[0]
                    bindGdtAd(gdtAd, data, requestTime)
                } else {
                    buildAdView(gdtAd)
                }
            }

            override fun onNoAD(error: AdError?) {
                // The no-ad callback may arrive off the main thread, and buildAdView changes
                // views, so in that case the call is posted to the view's handler.
                if (Thread.currentThread() != Looper.getMainLooper().thread) {
                    handler.post { buildAdView(gdtAd) }
                } else {
                    buildAdView(gdtAd)
                }
            }
        }).loadData(1)
    }

    private fun bindGdtAd(gdtAd: GDTAdData, data: NativeUnifiedADData, requestTime: Long) {
        val container = NativeAdContainer(context)
        val view = createGdtView(gdtAd, data, container, requestTime)
        if (view != null) {
            AdEventReporter.INSTANCE.reportResult(gdtAd, true)
            // A view can have only one parent, so it is detached before it is added to the new
            // container.
            if (view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
            }
            container.addView(view)
            // The inflated view is registered with the SDK as the clickable area inside the
            // NativeAdContainer.
            data.bindAdToView(context, container, null, listOf(view))
            data.setNativeAdEventListener(object : NativeADEventListener {
                override fun onADExposed() {
                    Analytics.trackEvent(AdManager.config.context, "", "${gdtAd.getId()}")
                    gdtAd.onExposed(adContainer)
                }

                override fun onADClicked() {
                    Analytics.trackEvent(AdManager.config.context, "", "${gdtAd.getId()}")
                    gdtAd.onClicked(adContainer)
                }

                override fun onADError(error: AdError?) {
                }

                override fun onADStatusChanged() {
                }
            })
            // The data object is stored so destroyAds can release it later.
            gdtAds.add(data)
            addView(container)
        } else {
            buildAdView(gdtAd)
        }
    }

    private fun createGdtView(
            gdtUnifiedADData: GDTAdData,
            adData: NativeUnifiedADData,
            container: FrameLayout,
            requestTime: Long
    ): View? {
        // The pattern type picks the image source: type 3 reads the first entry of imgList, types
        // 1 and 4 read imgUrl, and any other type yields null.
        val url: String? = when (adData.adPatternType) {
            3 -> adData.imgList.getOrNull(0)
            1 -> adData.imgUrl
            4 -> adData.imgUrl
            else -> null
        }

        // A null or blank URL makes bindGdtAd fall back through buildAdView.
        if (url.isNullOrBlank()) return null

        // The view is inflated without attaching; bindGdtAd adds it to the container itself.
        val view = LayoutInflater.from(container.context).inflate(R.layout.clad_mixed_banner_left_image_right_text, container, false)
        val titleView = view.findViewById<TextView>(R.id.clad_gdt_ad_title)
        titleView.text = adData.title
        val contentView = view.findViewById<TextView>(R.id.clad_gdt_ad_content)
        contentView.text = adData.desc
        val builder = ImageRequest.ImageRequestBuilder()
                .url(url)
                .into(view.findViewById<ImageView>(R.id.clad_gdt_ad_image))
                .build()
        ImageLoader.displayImage(container.context, builder)
        return view
    }

    private fun loadPangolinGroup(adData: PangolinAdData) {
        // Only slotIds[0] is looked up in the loaded map; the other ids are passed along with
        // adData to the group loader.
        val slotIds = adData.getCodeId().split(";")
        if (slotIds.isEmpty()) return
        AdEventReporter.INSTANCE.reportRequest(adData)
        PangolinAdLoader.loadGroupAds(context, adData, adWidth, adWidth * adContainer.getScale(), object : PangolinExpressCallback {
            override fun onAdsLoaded(adMap: Map<String, TTNtExpressObject>) {
                // If the first slot has no ad in the map, the run block falls back at once.
                adMap[slotIds[0]]?.let {
                    it.setExpressInteractionListener(object : TTNtExpressObject.ExpressNtInteractionListener {
                        override fun onClicked(view: View, type: Int) {
                            Analytics.trackEvent(AdManager.config.context, "", "${adData.getId()}")
                            adData.onClicked(adContainer)
                        }

                        override fun onRenderSuccess(view: View, width: Float, height: Float) {
                            AdEventReporter.INSTANCE.reportResult(adData, true)
                            Analytics.trackEvent(AdManager.config.context, "", "${adData.getId()}")
                            // The rendered view is added directly, with no check on its size,
                            // unlike the single-slot path.
                            addView(view)
                        }

                        override fun onShow(view: View, type: Int) {
                            Analytics.trackEvent(AdManager.config.context, "", "${adData.getId()}")
                            adData.onExposed(adContainer)
                        }

                        override fun onRenderFail(view: View, msg: String, code: Int) {
                            Analytics.trackEvent(AdManager.config.context, "", "${code}${adData.getId()}")
                            // As in loadGdtAd, the fallback must run on the main thread.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                buildAdView(adData)
                            } else {
                                handler.post { buildAdView(adData) }
                            }
                        }
                    })
                    it.render()
                    pangolinViews.add(it)
                } ?: kotlin.run {
                    buildAdView(adData)
                }
            }
        })
    }

    private fun loadPangolinAd(adData: PangolinAdData) {
        AdEventReporter.INSTANCE.reportRequest(adData)
        PangolinAdLoader.loadSingleAd(context, adData, adWidth, adWidth * adContainer.getScale(), object : PangolinExpressCallback {
            override fun onAdsLoaded(adMap: Map<String, TTNtExpressObject>) {
                // If the context is already destroyed, the result is dropped with no fallback and
                // nothing added.
                if (LifecycleUtils.isContextDestroyed(context)) return
                adMap[adData.getCodeId()]?.let {
                    // The object is stored before render, so destroyAds releases it whether
                    // rendering succeeds or fails.
                    pangolinBackupViews.add(it)
                    it.setExpressInteractionListener(object : TTNtExpressObject.ExpressNtInteractionListener {
                        override fun onClicked(view: View?, type: Int) {
                            Analytics.trackEvent(AdManager.config.context, "", "${adData.getId()}")
                            adData.onClicked(adContainer)
                        }

                        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                            AdEventReporter.INSTANCE.reportResult(adData, true)
                            Analytics.trackEvent(AdManager.config.context, "", "${adData.getId()}")
                            // A null view or a zero width or height is treated as a failure and
                            // sent to the fallback.
                            if (view != null && width > 0 && height > 0) {
                                addView(view)
                            } else {
                                buildAdView(adData)
                            }
                        }

                        override fun onShow(view: View?, type: Int) {
                            Analytics.trackEvent(AdManager.config.context, "", "${adData.getId()}")
                            adData.onExposed(adContainer)
                        }

                        override fun onRenderFail(view: View?, msg: String?, code: Int) {
                            Analytics.trackEvent(AdManager.config.context, "", "${code}${adData.getId()}")
                            buildAdView(adData)
                        }
                    })
                    it.render()
                } ?: kotlin.run {
                    buildAdView(adData)
                }
            }
        })
    }

    /**
     * Every failure path ends here.
     */
    private fun buildAdView(adData: AdData): View {
        // With no image URL this returns a bare view that is never added, with no report and no
        // fallback call.
        if (adData.getImgUrl().isNullOrEmpty()) return View(context)
        AdEventReporter.INSTANCE.reportResult(adData, false)
        // When a fallback is set, the next list entry is loaded instead, and the returned blank
        // view is not added.
        if (fail != null) {
            fail?.invoke()
            return View(context)
        }
        if (adData is CLAdData) {
            adData.setViewName("current_fail_view")
        }
        // Only when no fallback remains is the failed ad shown as a static banner.
        return createBannerItem(adData)
    }

    open fun createBannerItem(adData: AdData): View {
        // Inflated without attaching so the click listener is set before addView at the end.
        val view = LayoutInflater.from(context).inflate(R.layout.clad_mixed_banner_item, this, false)
        val wrapperView = view.findViewById<AdImageWrapperView>(R.id.banner_ad_wrapper)
        val bannerImageView = view.findViewById<ImageView>(R.id.banner_image)
        wrapperView.bind(3, adData)
        val requestBuilder = ImageRequest.ImageRequestBuilder()
                .url(adData.getImgUrl())
                .source(ImageSource.SOURCE)
                .dontAnimate()
                .into(bannerImageView)
        ImageLoader.displayImage(view.context, requestBuilder.build())
        // A click first reports through the ad data, then lets it handle the click, both against
        // adContainer.
        view.setOnClickListener {
            adData.reportClick(adContainer)
            adData.handleClick(adContainer)
        }
        addView(view)
        return view
    }

    /**
     * Releases every stored SDK object; call it when the view is no longer shown.
     */
    fun destroyAds() {
        super.onDetachedFromWindow()
        gdtAds.forEach { it.destroy() }
        pangolinViews.forEach { it.destroy() }
        pangolinBackupViews.forEach { it.destroy() }
        gdtAds.clear()
        pangolinViews.clear()
    }
}
