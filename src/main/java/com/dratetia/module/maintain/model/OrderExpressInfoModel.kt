/*
 * Carries the courier company, tracking number and list of tracking entries for an order.
 */
package com.dratetia.module.maintain.model

import com.google.gson.annotations.SerializedName

data class OrderExpressInfoModel(
        @SerializedName("express_company")
        val expressProvider: String?,
        @SerializedName("express_number")
        val expressNumber: String?,
        val list: List<OrderExpressModel>?
)
