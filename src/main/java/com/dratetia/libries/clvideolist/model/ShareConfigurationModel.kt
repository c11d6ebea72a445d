/*
 * Share settings read from JSON by Gson, where the SerializedName keys differ from the property
 * names and set the mapping.
 */
package com.dratetia.libries.clvideolist.model

import com.google.gson.annotations.SerializedName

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
