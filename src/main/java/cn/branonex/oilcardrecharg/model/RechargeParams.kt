/*
 * Carries the nullable recharge form values, from card number and identity details to password,
 * codes and image. toString prints every field in one line, showing null fields as "null".
 */
package cn.branonex.oilcardrecharg.model

data class RechargeParams(val close_verify_code:String?, val card_number:String?,val name:String?,
                          val id_num:String?,val password:String?,
                          val phone:String?,val msg_code:String?,val click_forget_password:String?
                          ,val verify_code:String?,val image:String?){

    override fun toString(): String {
        return "ParamsModel(close_verify_code=$close_verify_code, card_number=$card_number, name=$name, id_num=$id_num, password=$password, phone=$phone, msg_code=$msg_code, click_forget_password=$click_forget_password, verify_code=$verify_code, image=$image)"
    }
}
