package com.dratetia.module.usedcartrader.model

/**
 * 捆绑手机号按钮数据模型
 */
data class PhoneButtonModel(
    /**
     * 按钮文字
     */
    val text: String,

    /**
     * 按钮背景图
     */
    val img: String,

    ){
}
