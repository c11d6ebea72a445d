/*
 * When the navigate button is tapped, makes the same map launch as the address listener but logs a
 * separate navigation-click event label.
 */
package com.dratetia.module.ownservice.ui.shopdetail

import android.view.View
import cn.branonex.clbussinesscommon.core.EventTracker
import com.dratetia.module.base.model.ShopDetailModel
import com.dratetia.module.ownservice.ui.map.CLOSNavigationMapActivity

internal class ShopNavigateClickListener(private val model: ShopDetailModel) : View.OnClickListener {

    override fun onClick(v: View) {
        CLOSNavigationMapActivity.launcher.start(
            v.context, model.lat, model.lng, model.shopName, model.address,
            model.distance
        )
        // Logged after the launch call, under the same category as address taps.
        EventTracker.trackEvent(v.context, "CZFW_MDXQ1.0", "门店详情_导航点击")
    }
}
