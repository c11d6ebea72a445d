/*
 * Holds a nullable logo, text and background colour, which Gson reads from the bg_color JSON key.
 */
package cn.branonex.violationqueryverycool.model.WelfareModels

import com.google.gson.annotations.SerializedName

data class MineVipModel(
        @SerializedName("bg_color") val bgColor: String?,
        val logo: String?,
        val text: String?)
