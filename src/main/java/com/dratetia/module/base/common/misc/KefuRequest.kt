package com.dratetia.module.base.common.misc

/**
 * 客服请求: who asks the customer service and about which order; UdeskUrlBuilder puts it in the
 * chat page's address.
 */
data class KefuRequest(
    val uid: String?,
    val carid: String?,
    val orderNum: String?,
    val carUserId: String?,
    val orderType: OrderType,
    val servicePart: String?,
    val orderDetailData: String?,
    val orderStatus: Int
)
