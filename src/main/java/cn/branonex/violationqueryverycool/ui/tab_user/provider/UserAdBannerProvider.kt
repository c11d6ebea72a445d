package cn.branonex.violationqueryverycool.ui.tab_user.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.ui.ad.AdHelper
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.ad.business.MixedAdBannerView
import com.dratetia.support.ad.business.adapter.MixedAdBannerAdapter
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.AdStateListener

/**
 * The mine page's last row: an ad banner on AdHelper's banner slots, shown only when an ad loads,
 * tied to the page's lifecycle. resizeAd fits the banner's images to a new screen width.
 */
class UserAdBannerProvider(private val fragment: Fragment) : ItemProvider<UserAdBannerProvider.AdBannerItem, UserAdBannerProvider.Holder>() {

    class AdBannerItem

    private var bannerView: MixedAdBannerView? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.item_ad_banner, parent, false))

    override fun onBindViewHolder(holder: Holder, item: AdBannerItem) {
        bannerView = holder.bannerView
        if (holder.bannerView.ids.isEmpty()) {
            holder.bannerView.ids = AdHelper.bannerSlotIds
        }
        holder.bannerView.setStateListener(object : AdStateListener {
            override fun onAdClicked(data: AdData) {}
            override fun onShown(data: AdData) {}
            override fun onFinished() {}
            override fun onLoadStart() {
                holder.bannerView.visibility = View.GONE
            }
            override fun onLoadEmpty() {
                holder.bannerView.visibility = View.GONE
            }
            override fun onLoadFailed() {
                holder.bannerView.visibility = View.GONE
            }
            override fun onLoadSuccessful() {
                holder.bannerView.visibility = View.VISIBLE
            }
        })
    }

    fun resizeAd() {
        bannerView?.let { it.adapter = MixedAdBannerAdapter(it, AdHelper.getImageWidthDp(it.context)) }
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bannerView: MixedAdBannerView = itemView.findViewById(R.id.bannerView)

        init {
            bannerView.adapter = MixedAdBannerAdapter(bannerView, AdHelper.getImageWidthDp(bannerView.context))
            bannerView.scale = 0.25f
            bannerView.bindLifecycle(fragment)
        }
    }
}
