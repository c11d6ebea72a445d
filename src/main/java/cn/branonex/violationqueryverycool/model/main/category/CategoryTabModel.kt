/*
 * Describes one category tab as a TabItem, with its type, link, default flag, source and
 * positions; bannerPosition defaults to -1 but may be null.
 */
package cn.branonex.violationqueryverycool.model.main.category

import com.dratetia.libraries.clui.tab.TabItem
import com.google.gson.annotations.SerializedName

/**
 * Gson fills bannerPosition and reportPosition from the banner_position and report_position keys.
 */
data class CategoryTabModel(
        val type: Int = 0,
        val link: String? = null,
        val if_default: Int = 0,
        val from: String? = null,
        @SerializedName("banner_position")
        val bannerPosition: Int? = -1,
        @SerializedName("report_position")
        val reportPosition: String? = null
) : TabItem()
