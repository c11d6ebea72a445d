/*
 * Holds nullable evaluation fields, with Gson mapping one JSON key onto a differently named
 * property.
 */
package cn.branonex.clbussinesscommon.model

import com.google.gson.annotations.SerializedName

data class OrderEvaluateModel(
        @SerializedName("is_show") val isShow: String?,
        val state: String?,
        val url: String?,
        val content: String?
) {
    override fun toString(): String {
        return "CLBCOrderEvaluateModel(isShow=$isShow, state=$state, url=$url, content=$content)"
    }
}
