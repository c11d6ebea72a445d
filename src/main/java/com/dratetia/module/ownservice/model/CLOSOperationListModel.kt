package com.dratetia.module.ownservice.model

/**
 * 运营列表
 */
data class CLOSOperationListModel(
    val list: List<CLOSOperationModel>?,
    val total: Int?,
)
