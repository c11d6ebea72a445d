/*
 * Shows a single top banner ad as one row of a detail list and hides it entirely when no ad loads.
 * Each holder sets up its banner once at creation: scale, no auto refresh, load strategy, and
 * lifecycle binding to the activity. Each bind sets the ad id and attaches a fresh
 * TopAdStateListener. That listener then switches visibility and margins as the load progresses.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.infodetail.Floor
import com.dratetia.libraries.clinfo.widget.ad.AdConfig
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.loader.LoadState
import com.dratetia.support.ad.view.AdBannerView
import com.dratetia.support.clutils.util.DensityUtils

/**
 * Open, so subclasses can override how the view holder is created and how the ad is bound.
 */
open class InformationTopAdViewProvider(private val activity: FragmentActivity) : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // The item must be a Floor, but its contents are not read when binding.
        bindAd(holder as ViewHolder, item as Floor)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent)
    }

    protected open fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): InformationTopAdViewProvider.ViewHolder {
        val root = inflater.inflate(R.layout.clinfo_row_information_ad_top, parent, false)
        return ViewHolder(root)
    }

    protected open fun bindAd(holder: InformationTopAdViewProvider.ViewHolder, informationAdTop: Floor) {
        // Only one ad id is requested, taken from AdConfig.detailTopAd.
        holder.adBannerView.setIds(arrayOf(AdConfig.detailTopAd))
        holder.adBannerView.setStateListener(TopAdStateListener(holder))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val adBannerView: AdBannerView = itemView.findViewById(R.id.adBannerView)

        init {
            // The scale is 1 / 6.4, about 0.156.
            adBannerView.setScale(1 / 6.4f)
            adBannerView.setAutoRefresh(false)
            adBannerView.setLoadStrategy(LoadState.FailedState.INSTANCE)
            // The banner is bound to the hosting activity's lifecycle, not to the holder.
            adBannerView.bindLifecycle(activity)
        }
    }

    // Hides the banner and drops its margins unless an ad was loaded
    private class TopAdStateListener(private val holder: ViewHolder) : com.dratetia.support.ad.view.AdStateListener {

        override fun onShown(data: AdData) {}

        override fun onAdClicked(data: AdData) {

        }

        override fun onLoadStart() {
            // The banner is hidden while loading, so nothing shows before a result arrives.
            holder.adBannerView.visibility = View.GONE
        }

        override fun onLoadEmpty() {
            holder.adBannerView.visibility = View.GONE
            // The parent layout must give the banner MarginLayoutParams, or this cast throws.
            val layoutParams = holder.adBannerView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = 0
            // The params are assigned back so the changed margins take effect in the layout.
            holder.adBannerView.layoutParams = layoutParams
        }

        /**
         * A failed load collapses the banner exactly as an empty load does, with no visibility and
         * zero margins.
         */
        override fun onLoadFailed() {
            holder.adBannerView.visibility = View.GONE
            val layoutParams = holder.adBannerView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = 0
            holder.adBannerView.layoutParams = layoutParams
        }

        override fun onLoadSuccessful() {
            holder.adBannerView.visibility = View.VISIBLE
            val layoutParams = holder.adBannerView.layoutParams as ViewGroup.MarginLayoutParams
            // A successful load restores 16dp margins on all four sides, undoing any collapse from
            // an earlier empty or failed load.
            layoutParams.marginStart = DensityUtils.dpToPx(16f)
            layoutParams.marginEnd = DensityUtils.dpToPx(16f)
            layoutParams.topMargin = DensityUtils.dpToPx(16f)
            layoutParams.bottomMargin = DensityUtils.dpToPx(16f)
            holder.adBannerView.layoutParams = layoutParams
        }

        override fun onFinished() {

        }
    }
}
