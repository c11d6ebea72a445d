/*
 * One undelivered goods line, where SerializedName maps logo, cnt, original_price and sale_price
 * onto image, amount, markedPrice and sellingPrices, with prices kept as strings.
 */
package com.dratetia.module.maintain.model

import com.google.gson.annotations.SerializedName

data class OrderNoDeliveryGoodModel(
        @SerializedName("logo")
        val image: String?,//                  商品icon
        @SerializedName("cnt")
        val amount: Int?,// 商品件数,
        val name: String?,//                   商品名字
        @SerializedName("original_price")
        val markedPrice: String?,//        商品原价
        @SerializedName("sale_price")
        val sellingPrices: String?//        商品售价
)
