package com.dratetia.libraries.clcommunity.model.forum

/**
 * <p>
 * 点赞结果
 *
 */
data class AddAdmireModel(
        val num: Int?,//赞的数量
        val startAt: String?,
        val endAt: String?,
        val pid: String?,
        val tid: String?
)
