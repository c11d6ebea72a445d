/*
 * Handles a tap on a service row. If the tapped model is not equal to the activity's selected
 * service, it becomes the selection, the service list is refreshed, and this row is marked
 * selected. Tapping an equal model does nothing.
 */
package com.dratetia.module.ownservice.ui.shopdetail

import android.view.View
import com.dratetia.module.base.model.ShopServiceModel

/**
 * 服务点击时间监听
 */
internal class ServiceClickListener(
    private val model: ShopServiceModel,
    private val holder: CLOSShopDetailActivity.ServiceItemHolder,
    private val activity: CLOSShopDetailActivity
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        if (CLOSShopDetailActivity.getSelectedService(activity) != model) {
            // 修改选中的服务
            CLOSShopDetailActivity.setSelectedService(activity, model)
            CLOSShopDetailActivity.refreshServices(activity)
            // 更新样式
            holder.itemView.isSelected = true
        }
    }
}
