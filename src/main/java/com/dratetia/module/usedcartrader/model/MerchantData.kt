/*
 * Pairs merchant info with its car list; both default to null, so callers must handle either being
 * absent.
 */
package com.dratetia.module.usedcartrader.model

import com.google.gson.annotations.SerializedName

data class MerchantData (
    @SerializedName("mall_info")
    val merchantInfo: MerchantInfo? = null,
    @SerializedName("car_lists")
    val carList: CarSourceListModel? = null
)
