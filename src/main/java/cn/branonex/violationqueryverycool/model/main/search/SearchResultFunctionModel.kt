/*
 * Describes one function result with a name and icon; url is read from the cmd key.
 */
package cn.branonex.violationqueryverycool.model.main.search

import com.google.gson.annotations.SerializedName

data class SearchResultFunctionModel(
        val name: String? = null,
        val icon: String? = null,
        @SerializedName("cmd")
        val url: String? = null
)
