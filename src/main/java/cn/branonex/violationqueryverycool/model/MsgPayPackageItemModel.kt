/*
 * Holds one message pay package with its price, discount, type and checked state.
 */
package cn.branonex.violationqueryverycool.model

import com.google.gson.annotations.SerializedName

/**
 * checked is the only var, so it can change after creation; Gson fills originalPrice from the
 * original_money key.
 */
data class MsgPayPackageItemModel(
    val id: String?,
    val time: String?,
    val money: Double,
    val ext: String?,
    val discount: Int,
    var checked: Int,
    @SerializedName(value = "original_money")val originalPrice: Double?,
    val type: Int?
)
