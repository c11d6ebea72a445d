/*
 * Groups an optional list of OrderItem entries under an optional title, and OrderForm holds a list
 * of these.
 */
package cn.branonex.clbussinesscommon.model

data class OrderService(val items: List<OrderItem>?,
                        val title: String?
) {
    override fun toString(): String {
        return "CLBCOrderService(items=$items, title=$title)"
    }
}
