/*
 * Click handler that starts the navigation map screen with the shop's coordinates, name, address
 * and distance, using the clicked view's context.
 */
package com.dratetia.module.maintain.ui.orderdetail

import android.view.View
import com.dratetia.module.base.model.ShopDetailModel
import com.dratetia.module.ownservice.ui.map.CLOSNavigationMapActivity

private class ShopNavigateClickListener(private val model: ShopDetailModel) : View.OnClickListener {
    override fun onClick(view: View) {
        CLOSNavigationMapActivity.launcher.start(view.context, model.lat, model.lng, model.shopName, model.address, model.distance)
    }
}
