/*
 * Holds four nullable strings that OrderForm carries as statistics. Its printed label matches its
 * class name, without the CLBC prefix.
 */
package cn.branonex.clbussinesscommon.model

data class OrderStatistics(
        val dialogExposure: String?,
        val dialogPay: String?,
        val event: String?,
        val payButton: String?
) {
    override fun toString(): String {
        return "OrderStatistics(dialogExposure=$dialogExposure, dialogPay=$dialogPay, event=$event, payButton=$payButton)"
    }
}
