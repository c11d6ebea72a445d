/*
 * Fills banner pager pages with self-rendered unified native ads instead of the parent's express
 * ads. It falls back to the parent's image page when no ad loads or no unified view is built.
 * instantiateItem adds an empty page at once and starts a one-item load, and the load callback
 * binds the first result through bindAdToView. Each bound native ad is tracked in nativeAds and
 * set as its page's tag, so destroyItem, destroyAds and resumeAds can reach it. Subclasses build
 * the layout in createUnifiedView.
 */
package com.dratetia.support.ad.gdt.view

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.view.AdViewController
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError

abstract class GDTBannerUnifiedAdapter(
        protected val context: Context,
        protected val adListener: AdViewController,
        cornerRadius: Int
) : GDTBannerViewPagerAdapter(context, adListener, cornerRadius) {
    /**
     * Native ads bound to live pages. Entries are added in bindAdToView and are destroyed either
     * one page at a time in destroyItem or all together in destroyAds.
     */
    private val nativeAds: MutableList<NativeUnifiedADData> = ArrayList()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val ad = getAdAt(position)

        val adContainer = FrameLayout(context)
        adContainer.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)


        // Only GDT entries without a preloaded native ad start a network load; the page is
        // returned empty and filled later from the callbacks below.
        if (ad is GDTAdData && ad.nativeAd == null) {
            val time = System.currentTimeMillis()
            val unifiedListener: NativeADUnifiedListener = object : NativeADUnifiedListener {
                override fun onNoAD(error: AdError?) {
                    if (Thread.currentThread() != Looper.getMainLooper().thread) {
                        handler.post {
                            val fallbackView = createAdView(ad, adContainer)
                            if (fallbackView != null) {
                                adContainer.addView(fallbackView)
                            }
                        }
                    } else {
                        val fallbackView = createAdView(ad, adContainer)
                        if (fallbackView != null) {
                            adContainer.addView(fallbackView)
                        }
                    }
                }

                override fun onADLoaded(ads: MutableList<NativeUnifiedADData>?) {
                    if (!ads.isNullOrEmpty()) {
                        val nativeData = ads.get(0);

                        bindAdToView(ad, nativeData, adContainer, time)
                    }
                }

            }

            val adLoader = NativeUnifiedAD(context, (ad as GDTAdData).posId, unifiedListener)
            adLoader.loadData(1)

        } else if (ad != null) {
            // With a single ad the pager has one page, and onShow is invoked for that ad as the
            // page is built; with more ads this branch sends no show event.
            if (adData.size == 1) {
                adData[0].onShow(adListener)
            }
            val view = createAdView(ad, adContainer)
            if (view != null) {
                adContainer.addView(view)
            }
        }
        container.addView(adContainer)
        return adContainer
    }

    private fun bindAdToView(ad: GDTAdData, nativeData: NativeUnifiedADData, container: ViewGroup, time: Long) {
        val nativeAdContainer = NativeAdContainer(context)
        val adView = createUnifiedView(ad, nativeData, nativeAdContainer)
        if (adView != null) {
            // A subclass may return a view that already has a parent, so it is detached first,
            // because addView throws for a child that already has one.
            if (adView.parent != null) {
                (adView.parent as ViewGroup).removeView(adView)
            }
            nativeAdContainer.addView(adView)
            // The ad view is passed as the only clickable view, and the exposure and click
            // callbacks below forward to the ad's own reporting methods.
            nativeData.bindAdToView(context, nativeAdContainer, null, listOf(adView))
            nativeData.setNativeAdEventListener(object : NativeADEventListener {
                override fun onADExposed() {
                    ad.onExposed(adListener)
                }

                override fun onADClicked() {
                    ad.onClicked(adListener)
                }

                override fun onADError(error: AdError) {

                }

                override fun onADStatusChanged() {

                }
            })
            // kept on the page so destroyItem can release it
            container.tag = nativeData
            nativeAds.add(nativeData)
            container.addView(nativeAdContainer)
        } else {
            ad.onShow(adListener)
            val adView = createAdView(ad, container)
            if (adView != null) {
                container.addView(adView)
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        // super has already removed the page. The native ad is destroyed only if it is still
        // tracked, so an ad already released by destroyAds is not destroyed twice.
        if (`object` is ViewGroup) {
            val tag = `object`.tag
            if (tag is NativeUnifiedADData && nativeAds.remove(tag)) {
                tag.destroy()
            }
        }
    }

    override fun destroyAds() {
        super.destroyAds()
        for (nativeData in nativeAds) {
            nativeData.destroy()
        }
        nativeAds.clear()
    }

    override fun resumeAds() {
        super.resumeAds()
        for (nativeData in nativeAds) {
            nativeData.resume()
        }
    }

    abstract fun createUnifiedView(ad: GDTAdData, nativeData: NativeUnifiedADData, container: ViewGroup): View?
}
