/*
 * Holds a nullable code, message and data block for an auto-renew payment result.
 */
package cn.branonex.violationqueryverycool.model.violation

import com.google.gson.annotations.SerializedName

data class ViolationRemindAutoRenewPayInfo(
        val code:Int?,
        val msg:String?,
        val data:ViolationRemindAutoRenewSignInfo?){
    /**
     * The JSON key sign_url is read into payUrl.
     */
    data class ViolationRemindAutoRenewSignInfo(
            @SerializedName("sign_url")
            val payUrl:String?,
            val type:String?)
}
