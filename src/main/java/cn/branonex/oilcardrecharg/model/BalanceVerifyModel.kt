/*
 * Holds six nullable read-only strings and one mutable flag; the flag's backing field is JVM
 * transient, yet it still counts in equals, hashCode and copy.
 */
package cn.branonex.oilcardrecharg.model

/**
 * 余额验证信息实体类
 */
data class BalanceVerifyModel(val type: String?, val verify_code: String?, val image: String?,
                              val step: String?, val phone: String?, val step_status: String?,
                              @Transient var isVerifyPwd: Boolean) {
    override fun toString(): String {
        // A null field shows as the text null, e.g. phone=null.
        return "BlanceVerifyModel(type=$type, verify_code=$verify_code, image=$image, step=$step, phone=$phone, step_status=$step_status, isVerifyPwd=$isVerifyPwd)"
    }
}
