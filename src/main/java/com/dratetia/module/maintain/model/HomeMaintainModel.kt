/*
 * Groups the maintain-home response: a data check, a delivery message, recommended oils and a shop
 * list.
 */
package com.dratetia.module.maintain.model

import com.dratetia.module.ownservice.model.CLOSShopModel
import com.google.gson.annotations.SerializedName

/**
 * The JSON key "recommand" is mapped to recommend; the other keys match the property names as
 * written.
 */
data class HomeMaintainModel(
        val data_check: DataCheck?,
        val delivery_msg: String?,
        @SerializedName("recommand") val recommend: List<CLOSMotorOilModel>?,
        val shop: List<CLOSShopModel>?
)
