/*
 * Renders a mixed ad banner row in a multi-type list and collapses that row when no ad arrives.
 * Each holder sets up its banner adapter, scale and the fragment's lifecycle once. Every bind sets
 * the ad ids if they are still unset and replaces the load listener. That listener shows or hides
 * the banner, sets its margins and records the load result on the model.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.ui.ad.AdHelper
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.AdBannerModel
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.ad.business.MixedAdBannerView
import com.dratetia.support.ad.business.adapter.MixedAdBannerAdapter
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.AdStateListener
import com.dratetia.support.clutils.util.DensityUtils

class AdBannerProvider(private val fragment: Fragment) : ItemProvider<AdBannerModel, AdBannerProvider.Holder>() {

    override fun onBindViewHolder(holder: Holder, item: AdBannerModel) = bindHolder(holder, item)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder = createHolder(inflater, parent)

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        // The view is inflated with the parent so that its layout params are generated, but it is
        // not attached, because the list attaches it itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ad_banner, parent, false)
        return Holder(view)
    }

    protected fun bindHolder(holder: Holder, item: AdBannerModel) {
        // Ids are assigned only to a banner that has none, so a recycled holder keeps the ids of
        // the first model bound to it.
        if (holder.bannerView.ids.isEmpty())
            holder.bannerView.ids = item.ids.toTypedArray()

        // The listener is replaced on every bind so that callbacks update the model currently
        // bound rather than an earlier one.
        holder.bannerView.setStateListener(object : AdStateListener {
            override fun onAdClicked(data: AdData) {}
            override fun onShown(data: AdData) {}
            override fun onFinished() {}

            override fun onLoadStart() {
                // The banner stays hidden while it loads, so no blank slot shows before the
                // result.
                holder.bannerView.visibility = View.GONE
            }

            override fun onLoadEmpty() {
                item.setReqSuccessful(false)
                holder.bannerView.visibility = View.GONE
                // The cast requires margin layout params; this block zeroes all four margins,
                // which undoes the 16dp set by an earlier success.
                holder.bannerView.layoutParams = holder.bannerView.layoutParams.apply {
                    this as ViewGroup.MarginLayoutParams
                    marginStart = 0
                    marginEnd = 0
                    topMargin = 0
                    bottomMargin = 0
                }
            }

            override fun onLoadFailed() {
                // A failed load is handled the same way as an empty one.
                item.setReqSuccessful(false)
                holder.bannerView.visibility = View.GONE
                holder.bannerView.layoutParams = holder.bannerView.layoutParams.apply {
                    this as ViewGroup.MarginLayoutParams
                    marginStart = 0
                    marginEnd = 0
                    topMargin = 0
                    bottomMargin = 0
                }
            }

            override fun onLoadSuccessful() {
                item.setReqSuccessful(true)
                holder.bannerView.visibility = View.VISIBLE
                holder.bannerView.layoutParams = holder.bannerView.layoutParams.apply {
                    this as ViewGroup.MarginLayoutParams
                    // Sets 16dp on every side, converted to pixels for the screen density;
                    // reassigning layoutParams makes the view lay out again.
                    marginStart = DensityUtils.dpToPx(16f)
                    marginEnd = DensityUtils.dpToPx(16f)
                    topMargin = DensityUtils.dpToPx(16f)
                    bottomMargin = DensityUtils.dpToPx(16f)
                }
            }
        })
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bannerView: MixedAdBannerView = itemView.findViewById(R.id.bannerView)

        /**
         * This block runs once per holder, not on each bind. Holder is inner so that it can reach
         * the provider's fragment.
         */
        init {
            bannerView.adapter = MixedAdBannerAdapter(bannerView, AdHelper.getImageWidthDp(bannerView.context))
            bannerView.scale = 0.25f
            bannerView.bindLifecycle(fragment)
        }
    }
}
