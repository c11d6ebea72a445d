/*
 * Wraps a list response: a shared description block, the entries and a pos string, each nullable.
 */
package cn.branonex.baojia.model

import com.google.gson.annotations.SerializedName

data class RankCarModel (
    @SerializedName("common") val common: RankCommonModel?,
    @SerializedName("lists") val lists: List<RankCarInfo>?,
    @SerializedName("pos") val pos: String?
)
