package com.dratetia.module.base.common.misc

import android.content.Context
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.UUID

/**
 * Builds the address of the Udesk customer-service chat page: the query of the service link,
 * then the customer (uid, car, order) and a signed nonce and timestamp.
 */
object UdeskUrlBuilder {

    private const val URL_PREFIX = "http://im.example/im_client?"

    @JvmStatic
    fun buildUrl(context: Context, request: KefuRequest, urlWithContext: String?): String {
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val timestamp = System.currentTimeMillis()
        val token = request.uid.orEmpty()
        val params = linkedMapOf(
            "c_name" to request.uid,
            "c_desc" to request.carid,
            "c_tags" to request.orderType.code.toString(),
            "c_order_num" to request.orderNum,
            "c_car_user_id" to request.carUserId,
            "c_service_part" to request.servicePart,
            "c_order_status" to request.orderStatus.toString(),
            "nonce" to nonce,
            "timestamp" to timestamp.toString(),
            "web_token" to token
        )
        val builder = StringBuilder(URL_PREFIX)
        if (!urlWithContext.isNullOrEmpty()) builder.append(urlWithContext).append('&')
        for ((key, value) in params) {
            if (value.isNullOrEmpty()) continue
            builder.append(key).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&')
        }
        builder.append("signature=").append(sha1("nonce=$nonce&timestamp=$timestamp&web_token=$token&"))
        return builder.toString()
    }

    private fun sha1(text: String): String =
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
