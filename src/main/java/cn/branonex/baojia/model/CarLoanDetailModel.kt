/*
 * Holds loan calculator values mpayment, price and downpayment as nullable strings, so callers
 * must null-check and parse them.
 */
package cn.branonex.baojia.model

/**
 *  贷款计算器model
 */
data class CarLoanDetailModel(
    val mpayment: String?,
    val price: String?,
    val downpayment: String?
) {
    override fun toString(): String {
        return "CarLoanDetailModel(mpayment=$mpayment, price=$price, downpayment=$downpayment)"
    }
}
