package com.dratetia.module.base.common.misc

/**
 * 订单类型: the code the server takes as order_type, and as the type of the customer-service
 * link of that kind of order.
 */
enum class OrderType(@JvmField val code: Int) {
    /** 违章代缴 */
    WeiZhangDJ(23),

    /** 车主服务 (washing, beauty, painting and maintenance orders are 63 to 66) */
    OwnerService(63)
}
