package com.dratetia.module.inspection.model

/**
 * Only step is non-null. Desc, icon and name may each be null.
 */
data class OnlineStatus(
    val desc: String?,//	String	状态描述内容
    val icon: String?,//	String	状态图标
    val name: String?,//	String	状态名称
    val step: Int//展示步骤
)
