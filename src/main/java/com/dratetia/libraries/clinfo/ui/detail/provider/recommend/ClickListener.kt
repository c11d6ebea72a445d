package com.dratetia.libraries.clinfo.ui.detail.provider.recommend

import android.view.View
import com.dratetia.libraries.clinfo.EventTracker
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailSecondMoreModel
import com.dratetia.libraries.clinfo.utils.UrlOpener

internal class ClickListener(private val holder: CIDetailSecondCarMoreProvider.Holder, private val model: CIDetailSecondMoreModel) : View.OnClickListener {

    override fun onClick(v: View) {
        // Records the tap before opening the model's link, using the item view's context for both.
        EventTracker.trackEvent(holder.itemView.context, "804_usedcar_recommend", "更多推荐")
        UrlOpener.open(holder.itemView.context, model.link)
    }
}
