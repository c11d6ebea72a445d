/*
 * Handles a tap on a used-car "more" row by recording an analytics event and then opening the
 * model's link, both with the row's item-view context.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.recommend

import android.view.View
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailSecondMoreModel
import com.dratetia.libraries.clcommunity.utils.UrlOpener

internal class ClickListener(private val holder: CIDetailSecondCarMoreProvider.Holder, private val model: CIDetailSecondMoreModel) : View.OnClickListener {

    override fun onClick(v: View) {
        EventTracker.trackEvent(holder.itemView.context, "804_usedcar_recommend", "更多推荐")
        UrlOpener.openUrl(holder.itemView.context, model.link)
    }
}
