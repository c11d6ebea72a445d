/*
 * Titled group of undelivered goods, whose items JSON array fills goods.
 */
package com.dratetia.module.maintain.model

import com.google.gson.annotations.SerializedName

data class OrderNoDeliveryGoodsModel(
        val title: String?,
        @SerializedName("items")
        val goods: List<OrderNoDeliveryGoodModel>?
)
