/*
 * Groups a section header with its entries, using RankCarInfo for each item.
 */
package cn.branonex.baojia.model

import com.google.gson.annotations.SerializedName

data class RecomTypeCarListModel (
    @SerializedName("section_info") val section_info: SectionInfoModel?,
    @SerializedName("lists") val lists: List<RankCarInfo>?
)
