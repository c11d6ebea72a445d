package com.dratetia.module.inspection.model

/**
 * Every field, including both money amounts, is a nullable String. A value must be parsed and
 * null-checked before any arithmetic.
 */
data class OnlineOrderInfo(
    val coupon_money: String?,//	String	优惠金额
    val order_number: String?,//	String	订单号
    val order_time: String?,//	String	下单时间
    val pay_money: String?,//	String	实付金额
    val pay_time: String?,//	String	支付时间
    val pay_type: String?,//	String	支付方式
    val product_total_money: String?//	String	产品售价
)
