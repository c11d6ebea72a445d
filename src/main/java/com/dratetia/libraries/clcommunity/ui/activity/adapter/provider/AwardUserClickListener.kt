/*
 * Opens the user page for a single user when a view is tapped. It puts that user's uid into a
 * Bundle under "extra_uid" and routes a request with host "main" and path "user" through
 * CourierManager.
 */
package com.dratetia.libraries.clcommunity.ui.activity.adapter.provider

import android.os.Bundle
import android.view.View
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

internal class AwardUserClickListener(private val info: UserInfo) : View.OnClickListener {
    override fun onClick(v: View) {
        val bundle = Bundle().apply {
            putString("extra_uid", info.uid)
        }
        CourierManager.getInstance().startActivity(v.context, CourierRequest.CourierRequestBuilder().host("main").path("user").params(bundle).build())
    }
}
