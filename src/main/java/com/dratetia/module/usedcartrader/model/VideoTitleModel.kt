package com.dratetia.module.usedcartrader.model

/**
 * 视频标题模型
 */
data class VideoTitleModel(
    /**
     * 标题
     */
    val title: String,
    /**
     * 副标题
     */
    val subTitle: String,
    /**
     * 标识视频
     */
    val id: String
)
