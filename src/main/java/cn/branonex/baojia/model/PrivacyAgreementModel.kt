/*
 * Carries a title and a content string read from JSON; either may be null.
 */
package cn.branonex.baojia.model

import com.google.gson.annotations.SerializedName

data class PrivacyAgreementModel (
    @SerializedName("title") val title: String?,
    @SerializedName("content") val content: String?
)
