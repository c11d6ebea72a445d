package com.dratetia.module.ownservice.model

import com.google.gson.annotations.SerializedName

/**
 * 已下单的服务model
 *
 */
data class OrderedService(
        @SerializedName("product_name")
        val serviceName: String?,

        @SerializedName("product_money")
        val productMoney: Double?,

        @SerializedName("pay_money")
        val actualPayMoney: Double?,

        @SerializedName("coupon_money")
        val discountsMoney: Double?,

        @SerializedName("order_number")
        val orderNumber: String?,

        @SerializedName("order_time")
        val orderTime: String?,

        @SerializedName("pay_time")
        val payedTime: String?,

        @SerializedName("delivery_money")
        val transportMoney: Double?,

        @SerializedName("delivery_type")
        val deliveredWay: String?,

        @SerializedName("pay_type")
        val payType: String?,

        @SerializedName("order_type")
        val orderType: Int?
)
