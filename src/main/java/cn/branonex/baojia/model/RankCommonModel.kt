/*
 * Holds the optional desc string shared by a list response.
 */
package cn.branonex.baojia.model

import com.google.gson.annotations.SerializedName

data class RankCommonModel (
    @SerializedName("desc") val desc: String?
)
