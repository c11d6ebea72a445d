/*
 * Renders ads into a single container, using the first registered AdTemplate that accepts each ad.
 * showCurrentAd looks only at the first entry of ads. An AdDataImpl with a non-empty adList is
 * played as a chain: each template's secondary action advances adIndex to the next entry. Other
 * ads are bound directly, or through a detached view that the template's primary action swaps in.
 * Lifecycle callbacks reach every registered template, while screen enter and exit reach only
 * currentTemplate, and startRetry polls once a second on the main thread.
 */
package com.dratetia.support.ad.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.analytics.Analytics
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdDataImpl
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.loader.LoadState
import com.dratetia.support.ad.utils.VisibilityChecker
import com.dratetia.support.ad.view.presenter.AdTemplate
import com.dratetia.support.ad.view.presenter.ViewAdTemplate

/**
 * 显示单个广告，按顺序下发
 */
open class SingleAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseAdView(context, attrs, defStyle) {

    /**
     * 始终保持一个子控件对应一个广告
     */
    var stable = false

    /**
     * 当前渲染到第几个广告
     */
    private var adIndex = 0

    /**
     * Retry budget set by startRetry; attemptCount grows by one per tick only while the view is
     * visible and resumed, and end runs once it reaches maxAttempts.
     */
    private var maxAttempts = 0
    private var attemptCount = 0
    /**
     * Template last chosen by showCurrentAd or showAd, null when no provider accepts the ad; in
     * stable mode it is reused instead of searching providers again.
     */
    private var currentTemplate: AdTemplate? = null

    /**
     * Order of addition matters, because every lookup takes the first template whose accepts
     * returns true.
     */
    private val providers = arrayListOf<AdTemplate>()

    val hasProvider: Boolean
        get() = providers.isNotEmpty()

    override fun getIds(): Array<String> = super.getIds()

    /**
     * Identical ids, compared element by element, never reach super.setIds; the ad already in ads
     * is simply shown again.
     */
    override fun setIds(value: Array<String>) {
        if (!ids.contentEquals(value)) {
            super.setIds(value)
        } else {
            showCurrentAd()
        }
    }

    /**
     * Cleared in onPause and set in onResume; scheduleRetry counts no tick while it is false.
     */
    private var resumed = true

    /**
     * Posts to the main looper; LazyThreadSafetyMode.NONE creates it without any locking.
     */
    private val mHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

    init {
        setupClickListener()
        setAutoRefresh(false)
        loadStrategy = LoadState.ReadyState.INSTANCE
    }

    private fun setupClickListener() {
        setOnClickListener {
            currentAd?.apply {
                // For an AdDataImpl the click is reported, and passed to the listener, for the
                // first entry of adList, whichever entry adIndex has reached.
                if (this is AdDataImpl) {
                    this.adList?.firstOrNull()?.reportClick(this@SingleAdView)
                    this.adList?.firstOrNull()?.let {
                        stateListener?.onAdClicked(it)
                    }
                } else {
                    this.reportClick(this@SingleAdView)
                    stateListener?.onAdClicked(this)
                }
            }
        }
    }

    fun addProvider(provider: AdTemplate) {
        // Duplicates by equals are skipped, so each template gets each lifecycle callback once.
        if (!providers.contains(provider)) {
            providers.add(provider)
        }
    }

    override fun onResourcesLoaded(ad: List<AdData>) {
        setupClickListener()
        setLoadingAll(true)
        super.onResourcesLoaded(ad)
    }

    override fun notifyDataChanged() {
        showCurrentAd()
    }

    override fun updateAds(adData: List<AdData>) {
        showCurrentAd()
    }

    private fun showCurrentAd() {
        // Each call restarts a chain from its first entry; with a three-entry adList showing entry
        // 2, entry 0 is shown again.
        adIndex = 0
        if (ads.isNotEmpty()) {
            val ad = ads[0]
            // A non-empty adList takes the chain path and returns early, so the visibility step at
            // the end is skipped for it.
            if (ad is AdDataImpl && !ad.adList.isNullOrEmpty()) {
                Analytics.trackEvent(
                    AdManager.config.context,
                    "ads_sdk_event",
                    "SDK广告请求_${ad.id}"
                )
                ad.adList?.let { showAdAtIndex(it) }
                return
            }
            if (ad is CLAdData && ad.viewType != "current_default_view") {
                Analytics.trackEvent(
                    AdManager.config.context,
                    "ads_sdk_event",
                    "SDK广告请求_${ad.id}"
                )
            }
            var inflate: View? = null
            // When not stable the template is looked up on every call, so a different kind of ad
            // can switch layouts.
            if (!stable) {
                val s = providers.firstOrNull { it.accepts(ad) }
                if (s != null) {
                    if (s.layoutId != 0) {
                        if (s is ViewAdTemplate) {
                            // Inflated with no parent; the view joins this container only when the
                            // template runs its primary action.
                            inflate = LayoutInflater.from(context).inflate(s.layoutId, null)
                            inflate?.apply {
                                s.bindWithView(this@SingleAdView, this, ad)
                            }
                        } else {
                            // Other templates inflate straight into this container after clearing
                            // it, then bind.
                            removeAllViews()
                            LayoutInflater.from(context).inflate(s.layoutId, this, true)
                            s.bind(this, ad)
                        }
                    }
                }
                // Stored even when null, or when layoutId is 0 and nothing was inflated.
                currentTemplate = s
            } else {
                // Stable mode: an existing template rebinds the ad into the children it already
                // created, with no new inflation.
                if (currentTemplate != null) {
                    currentTemplate?.bind(this, ad)
                } else {
                    val s = providers.firstOrNull { it.accepts(ad) }
                    if (s != null) {
                        if (s.layoutId != 0) {
                            if (s is ViewAdTemplate) {
                                inflate =
                                    LayoutInflater.from(context).inflate(s.layoutId, null)
                                inflate?.apply {
                                    s.bindWithView(this@SingleAdView, this, ad)
                                }
                            } else {
                                removeAllViews()
                                LayoutInflater.from(context).inflate(s.layoutId, this, true)
                                s.bind(this, ad)
                            }
                        }
                    }
                    currentTemplate = s
                }
            }
            // Checks currentAd from the base class, not the local ad; the default view type is
            // reported as shown at once, other types wait for the template's primary action.
            if (currentAd is CLAdData) {
                if ((currentAd as CLAdData).viewType == "current_default_view") {
                    currentAd?.onShow(this)
                    if (stateListener is AdStateAdapter) {
                        (stateListener as AdStateAdapter).onComplete()
                    }
                    stateListener?.onShown(ad)
                } else {
                    currentTemplate?.setPrimaryAction {
                        removeAllViews()
                        inflate?.let {
                            addView(it)
                        }
                    }
                }
            }
            // Undoes the GONE that onLoadComplete sets when ads were empty.
            if (visibility == View.GONE) {
                visibility = View.VISIBLE
            }
        }
    }

    private fun showAdAtIndex(adList: List<AdData>) {
        // With three entries, indexes 0 and 1 get a callback that advances adIndex, index 2 gets
        // null and ends the chain, and any larger index does nothing.
        if (adIndex > adList.size - 1) {
            return
        } else if (adIndex == adList.size - 1) {
            showAd(adList[adIndex], null)
        } else {
            showAd(adList[adIndex]) {
                adIndex++
                showAdAtIndex(adList)
            }
        }
    }

    private fun showAd(ad: AdData, end: (() -> Unit)?) {
        // If the accepting template is not a ViewAdTemplate, or none accepts, nothing is shown and
        // the chain stops, since no secondary action is set.
        val s = providers.firstOrNull { it.accepts(ad) }
        currentTemplate = s
        if (s !is ViewAdTemplate) return
        var inflate: View? = null
        if (s.layoutId != 0) {
            inflate = LayoutInflater.from(context).inflate(s.layoutId, null)
            s.bindWithView(this, inflate, ad)
        }
        // The template decides when to call end, moving to the next entry, and when to call the
        // primary action, replacing this container's children with the inflated view.
        s.setSecondaryAction(end)
        s.setPrimaryAction {
            removeAllViews()
            inflate?.let {
                addView(it)
            }
        }
    }

    /**
     * Only the current template follows screen visibility; activity lifecycle events reach every
     * provider.
     */
    override fun onEnterScreen() {
        super.onEnterScreen()
        currentTemplate?.onResume()
    }

    override fun onStart() {
        super.onStart()
        providers.forEach { it.onAttached() }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        providers.forEach { it.onExposed() }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        providers.forEach { it.onDetached() }
    }

    override fun onStop() {
        super.onStop()
        providers.forEach { it.onClicked() }
    }

    override fun onDestroy() {
        super.onDestroy()
        stateListener = null
        // Drops pending retry ticks so end is not called after destruction.
        mHandler.removeCallbacksAndMessages(null)
        providers.forEach { it.onRecycled() }
    }

    override fun onExitScreen() {
        super.onExitScreen()
        currentTemplate?.onPause()
    }

    override fun onLoadComplete() {
        super.onLoadComplete()
        // After loading completes with no ads, children and the template are cleared and the view
        // is hidden; an ad already shown stays. It becomes visible again only when showCurrentAd
        // runs with a non-empty ads list.
        if (ads.isNotEmpty()) return
        removeAllViews()
        currentTemplate = null
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
        }
    }

    fun startRetry(attempts: Int, end: () -> Unit) {
        // Pending ticks from an earlier call are dropped and counting restarts, so only the latest
        // end can run.
        mHandler.removeCallbacksAndMessages(null)
        attemptCount = 0
        maxAttempts = attempts
        scheduleRetry(end)
    }

    private fun scheduleRetry(end: () -> Unit) {
        // With attempts of 0 or less, end runs at once and nothing is posted.
        if (attemptCount >= maxAttempts) {
            end()
            return
        }
        mHandler.postDelayed({
            // A hidden or paused tick adds nothing but still reschedules; attempts 3 needs three
            // visible, resumed ticks, so at least three seconds.
            if (VisibilityChecker.INSTANCE.isVisibleEnough(this, 0f) && resumed) {
                attemptCount++
            }
            scheduleRetry(end)
        }, 1000)
    }

}
