/*
 * Pairs a title with a URL; Gson fills url from the JSON key link, and both default to empty
 * strings.
 */
package cn.branonex.violationqueryverycool.model.assistant

import com.google.gson.annotations.SerializedName

data class AssistantRecommendModel(
        val title: String = "",
        @SerializedName("link") val url: String = ""
)
