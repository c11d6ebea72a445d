/*
 * Provides the list row for FeedAdBannerModel items: a single mixed ad banner that becomes
 * visible, with margins, only after a load succeeds. Creating a holder wires up the banner's
 * adapter, its 0.25 scale and the fragment lifecycle. Binding then fills in ad ids once per banner
 * and installs a new state listener. That listener's load callbacks set the visibility, the
 * margins and the model's request-success flag.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.ui.ad.AdHelper
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.FeedAdBannerModel
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.ad.business.MixedAdBannerView
import com.dratetia.support.ad.business.adapter.MixedAdBannerAdapter
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.AdStateListener
import com.dratetia.support.clutils.util.DensityUtils

/**
 * Same behaviour as AdBannerProvider, but bound to FeedAdBannerModel so both can be registered as
 * separate item types.
 */
class FeedAdBannerProvider(private val fragment: Fragment) :
    ItemProvider<FeedAdBannerModel, FeedAdBannerProvider.Holder>() {

    /**
     * Binding runs each time the list shows this item; creation runs only when no recycled holder
     * is available.
     */
    override fun onBindViewHolder(holder: Holder, item: FeedAdBannerModel) = bindHolder(holder, item)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        createHolder(inflater, parent)

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        // The inflater argument goes unused; the layout is inflated from the parent's context with
        // attachToRoot false.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_ad_banner, parent, false)
        return Holder(view)
    }

    protected fun bindHolder(holder: Holder, item: FeedAdBannerModel) {
        // An empty ids array marks a fresh banner; once ids are set, later binds with other models
        // leave them unchanged.
        if (holder.bannerView.ids.isEmpty())
            holder.bannerView.ids = item.ids.toTypedArray()

        // Installing a new listener on each bind ties the callbacks to this bind's item and
        // holder.
        holder.bannerView.setStateListener(object : AdStateListener {
            override fun onAdClicked(data: AdData) {}
            override fun onShown(data: AdData) {}
            override fun onFinished() {}

            override fun onLoadStart() {
                // The banner is hidden at the start of every load, including reloads after an
                // earlier success.
                holder.bannerView.visibility = View.GONE
            }

            override fun onLoadEmpty() {
                item.setReqSuccessful(false)
                holder.bannerView.visibility = View.GONE
                // This requires margin layout params on the banner. Zero margins on all sides
                // remove the spacing that a previous success added.
                holder.bannerView.layoutParams = holder.bannerView.layoutParams.apply {
                    this as ViewGroup.MarginLayoutParams
                    marginStart = 0
                    marginEnd = 0
                    topMargin = 0
                    bottomMargin = 0
                }
            }

            override fun onLoadFailed() {
                // Marks the request as unsuccessful on the model and collapses the banner exactly
                // as an empty result does.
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
                    // 16dp per side becomes pixels through DensityUtils; for example, at a density
                    // of 2 each margin is 32px.
                    marginStart = DensityUtils.dpToPx(16f)
                    marginEnd = DensityUtils.dpToPx(16f)
                    topMargin = DensityUtils.dpToPx(16f)
                    bottomMargin = DensityUtils.dpToPx(16f)
                }
            }
        })
    }

    inner class Holder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val bannerView: MixedAdBannerView = itemView.findViewById(R.id.bannerView)

        init {
            // The adapter gets the image width that AdHelper computes from the banner's context.
            bannerView.adapter =
                MixedAdBannerAdapter(bannerView, AdHelper.getImageWidthDp(bannerView.context))
            bannerView.scale = 0.25f
            // Binding to the fragment ties the banner to that fragment's lifecycle for as long as
            // the holder exists.
            bannerView.bindLifecycle(fragment)
        }
    }
}
