/*
 * Click handler that fetches the app courier client on each click and opens the evaluation's url
 * in the clicked view's context, passing an empty third argument.
 */
package com.dratetia.module.maintain.ui.orderdetail

import android.view.View
import com.dratetia.module.ownservice.model.CLOSOrderEvaluateModel
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager

private class EvaluateUrlClickListener(private val model: CLOSOrderEvaluateModel) : View.OnClickListener {
    override fun onClick(view: View) {
        val client = CourierManager.getInstance().getModule(AppCourierClient::class.java)
        client.openUrl(view.context, model.url, "")
    }
}
