/*
 * Read-only set of three nullable strings; nothing here parses them as numbers or dates.
 */
package cn.branonex.oilcardrecharg.model

/**
 * 卡余额
 */
data class CardBalanceInfoModel(val balance: String?,
                                val not_used: String?,
                                val update_time: String?) {
    override fun toString(): String {
        return "CardBlanceInfoModel(balance=$balance, not_used=$not_used, update_time=$update_time)"
    }
}
