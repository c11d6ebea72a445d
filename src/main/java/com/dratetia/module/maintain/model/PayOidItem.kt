package com.dratetia.module.maintain.model

/**
 * 配件订单oid
 */
data class PayOidItem(
        val cnt: Int,
        val id: String?,
        val sale_price: String?,
        val sign: String?
)
