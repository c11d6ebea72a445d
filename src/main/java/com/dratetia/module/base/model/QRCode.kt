/*
 * Gson-mapped QR code payload in which the JSON keys qrcode, check_code and title fill codeUrl,
 * codeText and providerName, and every field may be null.
 */
package com.dratetia.module.base.model

import com.google.gson.annotations.SerializedName

data class QRCode(
    @SerializedName("is_show")
    val isShow: Int?,
    val status: Int?,
    @SerializedName("qrcode")
    val codeUrl: String?,
    @SerializedName("check_code")
    val codeText: String?,
    val left: Int?,
    val total: Int?,
    @SerializedName("title")
    val providerName: String?,
    @SerializedName("expire_time")
    val expireTime: String?
)
