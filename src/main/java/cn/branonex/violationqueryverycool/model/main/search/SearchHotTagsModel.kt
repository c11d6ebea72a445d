/*
 * Holds hot search tags and placeholder text, read from the place_holder JSON key.
 */
package cn.branonex.violationqueryverycool.model.main.search

import com.google.gson.annotations.SerializedName

data class SearchHotTagsModel(
        val tags: List<String>? = null,
        @SerializedName("place_holder")
        val placeHolder: String? = null
)
