/*
 * Serves a looping banner carousel for a ViewPager, building one page per ad entry and cycling
 * through the list by taking the pager position modulo the ad count. Each page is a FrameLayout
 * added to the pager immediately. GDT entries without a preloaded native ad are filled
 * asynchronously with a rendered express ad, while every other entry, or a failed load, gets an
 * inflated image page from createAdView. setAds and addAds update the shared adData list, and
 * because getItemPosition reports every page as gone, each notifyDataSetChanged rebuilds all
 * pages. Rendered express views stay tracked in expressViews until destroyItem or destroyAds
 * destroys them.
 */
package com.dratetia.support.ad.gdt.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.get
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.gdt.R
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewController
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.image.ImageSource
import com.qq.e.ads.banner.BannerView
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import com.viewpagerindicator.InfiniteIconPagerAdapter
import kotlin.math.sqrt

/**
 * 广点通 banner 广告 Adapter
 *
 */
open class GDTBannerViewPagerAdapter(
        private val context: Context,
        private val adListener: AdViewController,
        private val cornerRadius: Int
) : PagerAdapter(), InfiniteIconPagerAdapter {

    /**
     * Ad entries in display order. Page positions map onto this list modulo its size, and
     * subclasses read it as well.
     */
    protected val adData: MutableList<AdData> = ArrayList()
    /**
     * Express ad views that rendered onto a live page, kept so they can be destroyed one at a time
     * or all together.
     */
    protected val expressViews: MutableList<NativeExpressADView> = ArrayList()

    /**
     * Page last made primary by setPrimaryItem; refreshImage updates this page in place.
     */
    private var currentView: View? = null

    override fun getRealCount(): Int {
        return adData.size
    }

    override fun getIconResId(position: Int): Int {
        return R.drawable.clad_gdt_indicate_drawable
    }

    /**
     * Returns null when the ad has no image URL, which leaves the page empty. Clicking the
     * inflated page first reports the click and then lets the ad handle it.
     */
    protected open fun createAdView(ad: AdData, container: ViewGroup): View? {
        if (ad.imgUrl.isNullOrEmpty()) {
            return null
        }
        val adView = LayoutInflater.from(container.context).inflate(R.layout.clad_gdt_banner_item, container, false)
        val imageWrapperView = adView.findViewById<AdImageWrapperView>(R.id.banner_ad_wrapper)
        val bannerImageView = adView.findViewById<ImageView>(R.id.banner_image)
        imageWrapperView.bind(3, ad)

        val builder = ImageRequest.ImageRequestBuilder()
                .url(ad.imgUrl)
                .source(ImageSource.SOURCE)
                .defaultOptions()
                .into(bannerImageView)

        if (cornerRadius > 0) {
            builder.cornerRadius(cornerRadius)
            val wrapperViewLayoutParams = imageWrapperView.layoutParams as FrameLayout.LayoutParams
            // pull the wrapper in so it stays inside the rounded corner
            val margin = (cornerRadius - cornerRadius / sqrt(2.0)).toInt()
            wrapperViewLayoutParams.bottomMargin = margin
            wrapperViewLayoutParams.leftMargin = margin
            imageWrapperView.layoutParams = wrapperViewLayoutParams
        }

        ImageLoader.displayImage(adView.context, builder.build())

        adView.setOnClickListener {
            ad.reportClick(adListener)
            ad.handleClick(adListener)
        }
        return adView
    }

    /**
     * 设置广告
     * @param ads 广告数据
     */
    fun setAds(ads: List<AdData>) {
        adData.clear()
        adData.addAll(ads)
        notifyDataSetChanged()
    }

    /**
     * 添加广告
     * @param ads 广告数据
     */
    fun addAds(ads: List<AdData>) {
        // Merges by id: an entry whose id is already present is replaced in place, and an unknown
        // id is appended. Only an append triggers a full refresh. For example, with [A] shown,
        // adding a newer A with another image replaces it and falls through to refreshImage.
        var notifyDataSetChanged = false
        for (ad in ads) {
            var index = -1
            // Duplicate ids inside ads collapse into one entry, since the second copy finds the
            // one just appended.
            for ((itemIndex, adItem) in adData.withIndex()) {
                if (adItem.id == ad.id) {
                    index = itemIndex
                    break
                }
            }
            if (index != -1) {
                adData[index] = ad
            } else {
                adData.add(ad)
                notifyDataSetChanged = true
            }
        }

        if (notifyDataSetChanged) {
            notifyDataSetChanged()
        } else {
            if (adData.size == 1) {
                //当只有一个广告时，可能只需要改变广告的图片
                refreshImage()
            }
        }
    }

    /**
     * Reloads the current page's image from adData[0] with a 1000 ms cross-fade and rebinds the
     * click handler to the new entry, without rebuilding pages. A page without a banner_image view
     * is left unchanged, and a BannerView page falls back to a full refresh.
     */
    protected open fun refreshImage() {
        val currentView = currentView
        if (currentView != null) {
            if (currentView !is BannerView) {
                val adData = adData[0]
                val bannerImageView = currentView.findViewById<ImageView>(R.id.banner_image)
                if (bannerImageView != null) {
                    Glide.with(currentView.context)
                            .load(adData.imgUrl).centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .transition(DrawableTransitionOptions.withCrossFade(1000))
                            .into(bannerImageView)
                    val clickView = (currentView as? ViewGroup)?.takeIf { it.childCount > 0 }?.getChildAt(0) ?: currentView
                    clickView.setOnClickListener {
                        adData.reportClick(adListener)
                        adData.handleClick(adListener)
                    }
                }
            } else {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns null only when adData is empty, because the real position is then -1. For example,
     * with three ads, position 7 maps to entry 1.
     */
    fun getAdAt(position: Int): AdData? {
        val realPosition = getRealPosition(position)

        val count = count
        return if (realPosition < 0 || count < realPosition) {
            null
        } else adData[realPosition]
    }

    private fun getRealPosition(position: Int): Int {
        return if (adData.isEmpty()) -1 else position % adData.size
    }

    /**
     * POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, which
     * is how setAds, addAds and refreshImage show new data.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * Two or more ads report Integer.MAX_VALUE pages, so swiping continues far past the last ad
     * and wraps through getRealPosition. A single ad gives one fixed page.
     */
    override fun getCount(): Int {
        return when {
            adData.isEmpty() -> {
                0
            }
            adData.size == 1 -> {
                1
            }
            else -> {
                Integer.MAX_VALUE
            }
        }
    }

    /**
     * The object returned by instantiateItem is the page view itself.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val ad = getAdAt(position)

        val adContainer = FrameLayout(context)
        adContainer.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Express flow: loadAD(1) requests one ad, onADLoaded renders the first result, and
        // onRenderSuccess attaches it. A missing ad or a failed render falls back to createAdView,
        // which is posted to the main thread when the callback runs elsewhere.
        if (ad is GDTAdData && ad.nativeAd == null) {
            val time = System.currentTimeMillis()

            val gdtNativeExpressInfoListener: NativeExpressAD.NativeExpressADListener = object : NativeExpressAD.NativeExpressADListener {
                override fun onADLoaded(orientation: MutableList<NativeExpressADView>?) {
                    if (!orientation.isNullOrEmpty()) {
                        orientation.get(0).render()
                    }
                }

                override fun onRenderFail(view: NativeExpressADView?) {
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

                override fun onRenderSuccess(view: NativeExpressADView?) {
                    if (view != null) {
                        expressViews.add(view)
                        // destroyItem treats child 0 of a page with this tag as the express view.
                        adContainer.tag = "gdt"
                        adContainer.addView(view)
                    }
                }

                override fun onADExposure(view: NativeExpressADView?) {
                    ad.onExposed(adListener)
                }

                override fun onADClicked(view: NativeExpressADView?) {
                    ad.onClicked(adListener)
                }

                override fun onADCloseOverlay(view: NativeExpressADView?) {

                }

                override fun onADClosed(view: NativeExpressADView?) {

                }

                override fun onADLeftApplication(view: NativeExpressADView?) {

                }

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

                override fun onADOpenOverlay(view: NativeExpressADView?) {

                }

            }

            val adView = NativeExpressAD(context, ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), (ad as GDTAdData)
                    .posId, gdtNativeExpressInfoListener)
            adView.loadAD(1)

        } else if (ad != null) {
            val view = createAdView(ad, adContainer)
            if (view != null) {
                adContainer.addView(view)
            }
        }
        container.addView(adContainer)
        return adContainer
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        this.currentView = `object` as? View
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (`object` is ViewGroup) {
            // pages holding a rendered express ad are tagged in onRenderSuccess
            if (`object`.tag == "gdt") {
                // Only child 0 is checked. It is destroyed and untracked before the page itself is
                // removed below.
                val expressView = `object`[0]
                if (expressView is NativeExpressADView) {
                    expressView.destroy()
                    expressViews.remove(expressView)
                }
            }
        }
        if (`object` is View) {
            container.removeView(`object`)
        }
    }

    /**
     * Destroys every tracked express view and empties the list; pages already destroyed by
     * destroyItem are no longer in it.
     */
    open fun destroyAds() {
        var expressViews = expressViews
        var i = 0
        val len = expressViews.size
        while (i < len) {
            expressViews[i].destroy()
            i += 1
        }
        expressViews.clear()
    }

    /**
     * Does nothing here; the unified subclass overrides it to resume its native ads.
     */
    open fun resumeAds() {

    }

    /**
     * Main-looper handler created on first use. Ad callbacks post fallback page building through
     * it when they arrive off the main thread.
     */
    protected val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
}
