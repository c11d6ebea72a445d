/*
 * Carries three nullable read-only strings and an optional nested RechargeParams.
 */
package cn.branonex.oilcardrecharg.model

/**
 * 业务余额
 */
data class BusinessBalanceModel(val show_type: String?,
                                val page_no: String?,
                                val message: String?,
                                val params: RechargeParams?){
    override fun toString(): String {
        // params is printed through its own toString, or as null when absent.
        return "BusinessBlanceModel(show_type=$show_type, page_no=$page_no, message=$message, params=$params)"
    }
}
