package com.dratetia.module.usedcartrader.model

/**
 * {
"success": true,
"needCaptcha": false,
"msg": ""
}
 */
data class NeedSmsCaptcha(
    val success: Boolean,
    val needCaptcha: Boolean,
    val msg: String
)
