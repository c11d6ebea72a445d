/*
 * Holds a balance response with nullable verify info, two string flags and card info, and prints
 * all four in toString.
 */
package cn.branonex.oilcardrecharg.model

data class OilCardBalance(val verify_info: BalanceVerifyModel?, val isshow:String?,val isopen:String?, val card_info:CardBalanceInfoModel?){

    override fun toString(): String {
        return "OilCardBlanceModel(verify_info=$verify_info, isshow=$isshow, isopen=$isopen, card_info=$card_info)"
    }
}
