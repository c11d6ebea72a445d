/*
 * Loads a Pangolin express ad into a container when the template is bound, and falls back to a
 * subclass-built view when no matching ad arrives or rendering fails. bindWithView logs the
 * request, works out a width in dp and asks PangolinAdLoader for express ads. The callback picks
 * the ad matching the data's codeId, attaches an interaction listener and calls render. The render
 * result decides whether the SDK view or the renderAdView fallback goes into the
 * clad_gdt_container frame. The loaded express object is kept so onRecycled can destroy it.
 */
package com.dratetia.support.ad.pangolin.view.express

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bykv.vk.openvk.TTNtExpressObject
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.analytics.Analytics
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.pangolin.R
import com.dratetia.support.ad.pangolin.callback.PangolinExpressCallback
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.data.PangolinAdLoader
import com.dratetia.support.ad.utils.AdEventReporter
import com.dratetia.support.ad.view.DisplayAdView
import com.dratetia.support.ad.view.AdStateAdapter
import com.dratetia.support.ad.view.presenter.ViewAdTemplate
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.LifecycleUtils

abstract class PangolinExpressAdView : ViewAdTemplate() {

    /**
     * Replaced on each load callback that still has a live context; destroyed in onRecycled.
     */
    private var expressObject: TTNtExpressObject? = null

    override fun getLayoutId(): Int = R.layout.clad_pangolin_container

    private var data: AdData? = null

    protected val adData: AdData?
        get() = data

    override fun accepts(data: AdData): Boolean {
        // The data is stored before the type check, so adData returns the last data offered, even
        // data this template rejected.
        this.data = data
        return data is PangolinAdData
    }

    override fun bindWithView(container: DisplayAdView, group: View, adData: AdData) {
        Analytics.trackEvent(AdManager.config.context, "ads_sdk_event", "SDK广告请求_" + adData.id)
        val adContainer = group.findViewById<FrameLayout>(R.id.clad_gdt_container)
        val context = container.context
        // A positive preferred width from a subclass wins. Otherwise the screen width in pixels is
        // converted to dp, which is the path the default of -1 always takes.
        val width = if (getPreferredWidth(context) > 0)
            getPreferredWidth(context)
        else
            DensityUtils.pxToDp(context.resources.displayMetrics.widthPixels.toFloat())
        if (adData is PangolinAdData) {
            Analytics.trackEvent(AdManager.config.context, "ads_sdk_event", "头条开始请求_" + adData.id)
            AdEventReporter.INSTANCE.reportRequest(adData)
            PangolinAdLoader.loadExpressAds(context, adData, width, 0f,
                object : PangolinExpressCallback {
                    override fun onAdsLoaded(ads: Map<String, TTNtExpressObject>) {
                        // If the container's context was destroyed while loading, the result is
                        // dropped and nothing is added to the views.
                        if (!LifecycleUtils.isContextDestroyed(container.getContext())) {
                            // Only the entry keyed by this data's codeId is used. Any other ads in
                            // the map are ignored, and a missing key takes the fallback branch
                            // below.
                            expressObject = ads[adData.codeId]
                            if (expressObject != null) {
                                expressObject?.setExpressInteractionListener(object : TTNtExpressObject.ExpressNtInteractionListener {
                                    override fun onShow(view: View?, type: Int) {
                                        Analytics.trackEvent(AdManager.config.context, "ads_sdk_event", "头条_曝光_" + adData.id)
                                        adData.reportShow(container)
                                        container.getStateListener()?.onShown(adData)
                                    }

                                    override fun onClicked(view: View?, type: Int) {
                                        Analytics.trackEvent(AdManager.config.context, "ads_sdk_event", "头条_点击_" + adData.id)
                                        adData.reportClick(container)
                                        container.getStateListener()?.onAdClicked(adData)
                                    }

                                    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                                        AdEventReporter.INSTANCE.reportResult(adData, true)
                                        // A null view or a zero or negative size is treated as
                                        // unusable, so the fallback view is shown instead.
                                        // renderAdView then also reports a false result after the
                                        // true one above.
                                        if (view == null || !(width > 0 && height > 0)) {
                                            val adView = renderAdView(container, adContainer, adData)
                                            // The view is detached from any existing parent first,
                                            // because ViewGroup.addView throws
                                            // IllegalStateException for a child that already has a
                                            // parent.
                                            if (adView.parent != null) {
                                                val adRoot = adView.parent as ViewGroup
                                                adRoot.removeView(adView)
                                            }
                                            adContainer.addView(adView)
                                        } else {
                                            val action = primaryAction
                                            action?.invoke()
                                            // The container's own click listener is removed so
                                            // that taps on the SDK view are not also handled by
                                            // the container.
                                            container.setOnClickListener(null)
                                            val wrapper = wrapView(view)
                                            // The frame is cleared so that only the wrapped
                                            // express view remains in it.
                                            adContainer.removeAllViews()
                                            adContainer.addView(wrapper)
                                            // onComplete is only signalled when the state listener
                                            // is an AdStateAdapter; other listener types get no
                                            // completion call.
                                            if (container.getStateListener() is AdStateAdapter) {
                                                (container.getStateListener() as AdStateAdapter).onComplete()
                                            }
                                        }
                                    }

                                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                                        Analytics.trackEvent(AdManager.config.context, "ads_sdk_event", "头条SDK渲染失败code:" + code + "_" + adData.id)
                                        val adView = renderAdView(container, adContainer, adData)
                                        if (adView.parent != null) {
                                            val adRoot = adView.parent as ViewGroup
                                            adRoot.removeView(adView)
                                        }
                                        adContainer.addView(adView)
                                    }
                                })
                                // The listener is set before render, so the render outcome reaches
                                // onRenderSuccess or onRenderFail above.
                                expressObject?.render()
                            } else {
                                // No express ad matched the codeId, so the same fallback used on
                                // render failure runs here.
                                val adView = renderAdView(container, adContainer, adData)
                                if (adView.parent != null) {
                                    val adRoot = adView.parent as ViewGroup
                                    adRoot.removeView(adView)
                                }
                                adContainer.addView(adView)
                            }
                        }
                    }
                })
        }
    }

    abstract fun createAdView(container: DisplayAdView, parent: ViewGroup, data: PangolinAdData): View

    // Fallback used when the express ad is missing or cannot be rendered.
    fun renderAdView(container: DisplayAdView, parent: ViewGroup, data: PangolinAdData): View {
        Analytics.trackEvent(AdManager.config.context, "ads_sdk_event", "头条SDK返回失败_" + data.id)
        AdEventReporter.INSTANCE.reportResult(data, false)
        // When a secondaryAction exists, it takes over completely. The method returns an empty
        // View, and it skips the subclass view, the show report and onComplete, and leaves the
        // parent's children in place.
        val secondary = secondaryAction
        if (secondary != null) {
            secondary.invoke()
            return View(container.context)
        }
        val action = primaryAction
        action?.invoke()
        if (container.getStateListener() is AdStateAdapter) {
            (container.getStateListener() as AdStateAdapter).onComplete()
        }
        // The fallback counts as shown here, before its view is created, and the state listener is
        // told as well.
        data.onShow(container)
        container.stateListener?.onShown(data)
        // The parent is emptied so createAdView builds into a clean frame. Callers then detach the
        // returned view if needed and add it to this parent.
        parent.removeAllViews()
        return createAdView(container, parent, data)
    }

    override fun onRecycled() {
        super.onRecycled()
        // expressObject stays non-null after destroy, so a later recycle without a new load calls
        // destroy on it again.
        expressObject?.destroy()
    }

    /**
     * Any value of zero or less makes bindWithView fall back to the screen width.
     */
    open fun getPreferredWidth(context: Context): Float = -1f

    /**
     * Subclasses can override this to put a frame around the rendered express view; by default the
     * view is used unchanged.
     */
    open fun wrapView(view: View): View = view
}
