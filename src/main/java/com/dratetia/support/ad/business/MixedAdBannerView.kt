/*
 * Shows a paged ad banner that advances itself on a timer and tracks which ad is on display. A
 * ViewPager is backed by a mixed-type adapter; new ads arrive through notifyDataChanged or
 * updateAds, after which updateVisibility shows or hides the view, starts the current ad's
 * countdown and arms scrollRunnable. Each page change pauses all countdowns and restarts the
 * selected ad's. Touching the pager stops the timer, and releasing it re-arms it from
 * lastPageSelectTime and lastScrollTime so the rest of the interval is kept.
 */
package com.dratetia.support.ad.business

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.dratetia.support.ad.business.adapter.MixedAdBannerAdapter
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdDataImpl
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.view.AdBannerViewPager
import com.dratetia.support.ad.view.BaseAdView

class MixedAdBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseAdView(context, attrs, defStyleAttr) {

    private val viewPager: AdBannerViewPager

    /**
     * The property initializer does not run this setter, so init assigns the pager's adapter
     * itself; later replacements reach the pager here.
     */
    var adapter = MixedAdBannerAdapter(this)
        set(value) {
            field = value
            viewPager.adapter = value
        }

    /**
     * 广告图滚动时间间隔
     */
    var scrollInterval = 5123L

    /**
     * 最后一次页面被选中的时间
     */
    private var lastPageSelectTime = 0L

    /**
     * 最后一次停止自动滚动的时间
     */
    private var lastScrollTime = 0L

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            lastPageSelectTime = System.currentTimeMillis()
            counter.pauseAll()
            // Off screen or when not VISIBLE nothing is reported or counted, though countdowns are
            // still paused.
            if (onScreenDetector.isOnScreen() && visibility == View.VISIBLE) {
                // Ads of the three named types report a show on selection only when their viewType
                // is current_fail_view (for AdDataImpl, checked on the last ad of its list); any
                // other non-null ad reports on every selection. Each non-null ad restarts its
                // countdown by id.
                when (val selectItem = adapter.getAd(position)) {
                    is AdDataImpl -> {
                        val selectItemWrapperData = selectItem.getAdList()
                        if (!selectItemWrapperData.isNullOrEmpty()) {
                            val selectItemData = selectItemWrapperData.last() as CLAdData
                            if (selectItemData.viewType == "current_fail_view") {
                                selectItemData.reportShow(this@MixedAdBannerView)
                            }
                        }
                        counter.startCountDown(selectItem.id)
                    }
                    is PangolinAdData -> {
                        if (selectItem.viewType == "current_fail_view") {
                            selectItem.reportShow(this@MixedAdBannerView)
                        }
                        counter.startCountDown(selectItem.id)
                    }
                    is GDTAdData -> {
                        if (selectItem.viewType == "current_fail_view") {
                            selectItem.reportShow(this@MixedAdBannerView)
                        }
                        counter.startCountDown(selectItem.id)
                    }
                    else -> {

                        if (selectItem !is GDTAdData
                                && selectItem !is PangolinAdData
                                && selectItem !is AdDataImpl
                        ) {
                            selectItem?.reportShow(this@MixedAdBannerView)
                        }
                        selectItem?.let {
                            counter.startCountDown(selectItem.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * 循环滚动任务
     */
    private val scrollRunnable = object : Runnable {
        // Advances one page, then reposts itself while more than one ad exists; with no ads the
        // view is hidden, and with exactly one the loop just ends.
        override fun run() {
            scrollToNext()
            if (adapter.count > 1) {
                postDelayed(this, scrollInterval)
            } else {
                if (adapter.count == 0) {
                    visibility = View.GONE
                }
            }
        }
    }


    init {
        LayoutInflater.from(context).inflate(R.layout.clad_mixed_banner_view, this)
        viewPager = findViewById(R.id.ad_marquee_viewpager)
        viewPager.adapter = adapter
        // Keeps up to four pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 4
        viewPager.setViewPagerScrollSpeed(800)
        viewPager.setTouchListener(object : AdBannerViewPager.TouchListener {
            override fun onTouchDown() {
                stopAutoScroll()
            }

            override fun onTouchCancel() {
                // A cancelled touch resumes scrolling the same way as a release.
                onTouchUp()
            }


            override fun onTouchUp() {
                if (adapter.count > 1) {
                    // 距上次选中页面已超过 (间隔 - 1秒) 时，1秒后继续滚动，否则补足剩余间隔
                    val adInterval = lastScrollTime - lastPageSelectTime
                    // E.g. with the default 5123 ms interval, touching 2000 ms after a selection
                    // resumes after 3123 ms, while touching 4500 ms after it resumes after 1000
                    // ms.
                    scheduleScroll(
                        if (adInterval >= scrollInterval - 1000) {
                            1000L
                        } else {
                            scrollInterval - lastScrollTime + lastPageSelectTime
                        })
                }
            }
        })
        viewPager.addOnPageChangeListener(pageChangeListener)
    }


    /**
     * 广告加载成功
     */
    override fun notifyDataChanged() {
        // An empty list still clears the adapter, but visibility is left as it was.
        adapter.setAds(ads)
        if (ads.isNotEmpty()) {
            visibility = View.VISIBLE
            updateVisibility()
        }
    }

    override fun onEnterScreen() {
        super.onEnterScreen()
        if (ads.isEmpty()) {
            return
        }
        val firstAd = ads[0]

        // GDT and Pangolin ads are skipped; any other first ad reports a show each time the view
        // enters the screen.
        if (firstAd is GDTAdData || firstAd is PangolinAdData) {
        } else {
            firstAd.reportShow(this)
        }
    }

    override fun updateAds(adData: List<AdData>) {
        adapter.mergeAds(adData)
        updateVisibility()
    }

    override fun updateVisibility() {
        if (adapter.count == 0) {
            // Only GONE and VISIBLE are swapped; an INVISIBLE view stays invisible.
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
            }
        } else {
            if (visibility == View.GONE) {
                visibility = View.VISIBLE
            }
        }

        if (onScreenDetector.isOnScreen() &&
            lifecycleBinder.isAtLeast(Lifecycle.State.STARTED)) {
            getCurrentAd()?.let { counter.startCountDown(it.id) }
        }

        // Every visibility update restarts the timer with a full interval.
        scheduleScroll(scrollInterval)
    }

    override fun onDetached() {
        super.onDetached()
        stopAutoScroll()
    }

    override fun getCurrentAd(): AdData? {
        return adapter.getAd(viewPager.currentItem)
    }
    /**
     * 安排下次循环滚动
     *
     * @param nextInterval  循环滚动时间
     */
    private fun scheduleScroll(nextInterval: Long) {
        // Acts only on screen and at least STARTED; a pending scroll is removed first so only one
        // stays queued, and with one or no ads swiping is turned off instead.
        if (onScreenDetector.isOnScreen() &&
            lifecycleBinder.isAtLeast(Lifecycle.State.STARTED)) {
            if (adapter.count > 1) {
                viewPager.setCanScroll(true)
                removeCallbacks(scrollRunnable)
                postDelayed(scrollRunnable, nextInterval)
            } else {
                viewPager.setCanScroll(false)
            }
        }
    }


    /**
     * 滚动到下一个页面
     */
    private fun scrollToNext() {
        if (adapter.count > 1) {
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
        }
    }

    /**
     * 停止循环滚动
     */
    private fun stopAutoScroll() {
        removeCallbacks(scrollRunnable)
        // Read by onTouchUp to work out how much of the interval remains.
        lastScrollTime = System.currentTimeMillis()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.releaseViews()
    }

    override fun onResume() {
        super.onResume()
        // Re-arms the timer with a full interval on resume.
        scheduleScroll(scrollInterval)
    }

}
