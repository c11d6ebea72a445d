package com.dratetia.module.carservice.bean

import com.google.gson.annotations.SerializedName

/**
 * 客服配置
 * "udesk_open": 是否使用客服
 * "udesk_type": 客服类型
 * "button_text": 客服按钮文案
 * "icon_img": 客服头像
 */
data class CLCSFillTicketCustomServiceModel(
        @SerializedName("udesk_open")
        val enabled: Int = 0,
        @SerializedName("udesk_type")
        val type: String? = null,
        @SerializedName("button_text")
        val buttonText: String? = null,
        @SerializedName("icon_img")
        val iconImg: String? = null
)
