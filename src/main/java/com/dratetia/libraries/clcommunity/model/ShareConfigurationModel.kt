package com.dratetia.libraries.clcommunity.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields from the snake_case keys named in each annotation. Only the first three
 * are declared nullable.
 */
data class ShareConfigurationModel(

        @SerializedName("share_type")
        val shareType: Int?,

        @SerializedName("share_url")
        val shareUrl: String?,

        @SerializedName("miniwechat_code")
        val miniProgramId: String?,

        @SerializedName("miniwechat_link")
        val miniProgramShareScheme: String

) {
    /**
     * The printed label is the class name with every field, as a data class prints itself.
     */
    override fun toString(): String =
            "ShareConfigurationModel(shareType=$shareType, shareUrl=$shareUrl, miniProgramId=$miniProgramId, miniProgramShareScheme=$miniProgramShareScheme)"
}
