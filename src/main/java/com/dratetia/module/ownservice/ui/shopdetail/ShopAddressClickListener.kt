/*
 * When the shop address is tapped, opens the navigation map screen with the shop's coordinates,
 * name, address and distance, then records a tracking event under the shop detail category.
 */
package com.dratetia.module.ownservice.ui.shopdetail

import android.view.View
import cn.branonex.clbussinesscommon.core.EventTracker
import com.dratetia.module.base.model.ShopDetailModel
import com.dratetia.module.ownservice.ui.map.CLOSNavigationMapActivity

internal class ShopAddressClickListener(private val model: ShopDetailModel) : View.OnClickListener {

    override fun onClick(v: View) {
        CLOSNavigationMapActivity.launcher.start(
            v.context, model.lat, model.lng, model.shopName, model.address,
            model.distance
        )
        // This label differs from the navigate button's, which keeps address taps apart in
        // tracking.
        EventTracker.trackEvent(v.context, "CZFW_MDXQ1.0", "门店详情_地址点击")
    }
}
