/*
 * Feeds a list of ads into an indicator-style banner: each page inflates one item layout, loads
 * the ad image and sends clicks to the ad's click reporting and handling against adContainer.
 * setAds replaces the list and updateAds merges into it by id, and each change is announced
 * through notifyObservers. bindView is a separate path that fills one given view with only the
 * first ad, loading it through Glide instead of ImageLoader.
 */
package com.dratetia.support.ad.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.image.ImageSource
import com.dratetia.support.ad.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewController

class AdBannerAdapter @JvmOverloads constructor(adContainer: AdViewController,
                                           private var marginPx: Int = 0) : IndicatorAdapter(adContainer) {

    /**
     * Backing list read by getCount, both bind methods and getAd; setAds and updateAds are the
     * only writers.
     */
    private val ads = mutableListOf<AdData>()

    override fun getCount(): Int {
        return ads.size
    }

    override fun createView(parent: ViewGroup, position: Int): View {
        val layoutInflater = LayoutInflater.from(parent.context)
        return layoutInflater.inflate(R.layout.clad_banner_item, parent, false)
    }

    override fun bindViewAt(view: View, position: Int) {
        val ad = ads[position]
        val adWrapper = view.findViewById<AdImageWrapperView>(R.id.banner_ad_wrapper)
        val imageView = view.findViewById<ImageView>(R.id.banner_image)
        adWrapper.bind(3, ad)

        val request = ImageRequest.ImageRequestBuilder()
            .url(ad.imgUrl)
            .source(ImageSource.SOURCE)
            .defaultOptions()
            .into(imageView)
        // With a positive margin the image corners get that radius, and the wrapper is inset from
        // the left and bottom by r - r/√2, the offset of the arc's 45° point; e.g. marginPx 20
        // gives 20 - 14.14 = 5.86, truncated to 5 px.
        if (marginPx > 0) {
            request.cornerRadius(marginPx)
            // place the wrapper on the rounded corner's arc
            val layoutParams = (adWrapper.layoutParams as ViewGroup.MarginLayoutParams)
            layoutParams.bottomMargin = (marginPx - marginPx / Math.sqrt(2.0)).toInt()
            layoutParams.leftMargin = layoutParams.bottomMargin
            adWrapper.layoutParams = layoutParams
        }
        ImageLoader.displayImage(view.context, request.build())
        view.setOnClickListener {
            ad.reportClick(adContainer)
            ad.handleClick(adContainer)
        }
    }


    override fun bindView(convertView: View?) {
        // Does nothing for an empty list or a null view; otherwise only the first ad is shown,
        // cross-fading in over 1000 ms, with the fetched source data kept in Glide's disk cache.
        if (ads.isNotEmpty()) {
            val ad = ads[0]
            if (convertView != null) {
                Glide.with(convertView.context)
                    .load(ad.imgUrl)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transition(DrawableTransitionOptions.withCrossFade(1000))
                    .into(convertView.findViewById<ImageView>(R.id.banner_image))
                convertView.setOnClickListener(AdClickListener(ad, this))
            }
        }
    }

    override fun setAds(ads: List<AdData>) {
        this.ads.clear()
        this.ads.addAll(ads)
        notifyObservers(false)
    }


    override fun updateAds(ads: List<AdData>) {
        var dataChanged = false
        // Each incoming ad overwrites the stored ad with the same id in place, or is appended when
        // none matches; two incoming ads sharing a new id append the first and then overwrite it
        // with the second.
        ads.forEach {
            val index = this.ads.indexOfFirst { oldAd ->
                oldAd.id == it.id
            }
            if (index != -1) {
                this.ads[index] = it
            } else {
                this.ads.add(it)
                dataChanged = true
            }
        }
        // An append notifies with false; replacements alone notify, with true, only when exactly
        // one ad is held.
        if (dataChanged) {
            notifyObservers(false)
        } else {
            if (getCount() == 1) {
                notifyObservers(true)
            }
        }
    }

    override fun getAd(position: Int): AdData? {
        // Negative or past-the-end positions give null instead of throwing.
        return if (position >= 0 && position < ads.size) {
            ads[position]
        } else {
            null
        }
    }


    private class AdClickListener(
        private val ad: AdData,
        private val adapter: AdBannerAdapter
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            ad.reportClick(adapter.adContainer)
            ad.handleClick(adapter.adContainer)
        }
    }
}
