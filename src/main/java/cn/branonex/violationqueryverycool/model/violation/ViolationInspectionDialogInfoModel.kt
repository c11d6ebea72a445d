/*
 * Models a prompt dialog with an optional title, content and button pair, where each button has
 * text and a link. Gson reads the JSON keys left and right into negative and positive, so any part
 * may be null.
 */
package cn.branonex.violationqueryverycool.model.violation

import com.google.gson.annotations.SerializedName

/**
 *
 * 标题：提示弹窗
 */
data class ViolationInspectionDialogInfoModel(
        val content:String?,
        val title: String?,
        val buttons: ButtonsModel?
)
{
    /**
     * Only the Kotlin names differ, and the JSON must still use left and right.
     */
    data class ButtonsModel(
            //left
            @SerializedName("left")
            val negative: ButtonModel?,
            //right
            @SerializedName("right")
            val positive: ButtonModel?)
    {
        override fun toString(): String {
            return "ButtonsModel(negative=$negative, positive=$positive)"
        }
    }

    data class ButtonModel(
            val text: String?,
            val link: String?)
    {
        override fun toString(): String {
            return "ButtonModel(text=$text, link=$link)"
        }
    }

    override fun toString(): String {
        return "ViolationInspectionDialogInfoModel(content=$content, title=$title, buttons=$buttons)"
    }
}
