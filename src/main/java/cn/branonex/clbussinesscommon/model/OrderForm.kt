/*
 * Joins optional statistics with a non-null list of OrderService groups, each holding its own
 * OrderItem entries.
 */
package cn.branonex.clbussinesscommon.model

data class OrderForm(val statistics: OrderStatistics?,
                     val form: List<OrderService>
) {
    override fun toString(): String {
        return "CLBCOrderForm(statistics=$statistics, form=$form)"
    }
}
