/*
 * Click handler that fetches the app courier client on each click and opens the delivery's express
 * detail url in the clicked view's context, passing an empty third argument.
 */
package com.dratetia.module.maintain.ui.orderdetail

import android.view.View
import com.dratetia.module.maintain.model.OrderDeliveryModel
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager

private class ExpressDetailClickListener(private val model: OrderDeliveryModel) : View.OnClickListener {
    override fun onClick(view: View) {
        val client = CourierManager.getInstance().getModule(AppCourierClient::class.java)
        client.openUrl(view.context, model.expressDetailUrl, "")
    }
}
