/*
 * Gson target for a QR code, where qrcode fills codeUrl and check_code fills codeText.
 */
package com.dratetia.module.maintain.model

import com.google.gson.annotations.SerializedName

data class CLOSOwnerServiceQRCodeModel(
    @SerializedName("qrcode")
    val codeUrl: String,
    @SerializedName("check_code")
    val codeText: String
)
