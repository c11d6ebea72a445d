/*
 * Gson maps the JSON field msg onto message, and an absent msg leaves the default null.
 */
package cn.branonex.violationqueryverycool.model

import com.google.gson.annotations.SerializedName

data class DeleteAccountCheckAccessResult(
    /**
     * 如果 message 为 null，表示允许注销，否则不允许
     */
    @SerializedName("msg")
    val message: String? = null
)
