/*
 * Carries share settings; Gson maps the snake_case JSON keys onto these fields by their
 * SerializedName annotations.
 */
package com.dratetia.libraries.clinfo.model.infodetail

import com.google.gson.annotations.SerializedName

/**
 * Only miniProgramShareScheme is declared non-nullable.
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
)
