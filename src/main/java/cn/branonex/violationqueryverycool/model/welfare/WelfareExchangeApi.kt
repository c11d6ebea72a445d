package cn.branonex.violationqueryverycool.model.welfare

/**
 * The order types that the order API takes for the app's own services. The SMS violation
 * reminder (ViolationMsgPayActivity) orders as VIOLATION_MSG; its number is not in the code, so it
 * takes the one after the wallet top-up's (OrderPage.OrderType.PAY_WALLET).
 */
class WelfareExchangeApi {
    enum class Data(val value: Int) {
        VIOLATION_MSG(0x29)
    }
}
