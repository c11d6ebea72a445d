/*
 * Describes one entry inside an OrderService: seven nullable strings and two non-null Booleans.
 * Gson maps the JSON key default_status onto defaultStatus.
 */
package cn.branonex.clbussinesscommon.model

import com.google.gson.annotations.SerializedName

data class OrderItem(val compute: Boolean,
                val key: String?,
                val subtitle: String?,
                val text: String?,
                val tips: String?,
                val title: String?,
                val type: String?,
                val value: String?,
                @SerializedName("default_status") val defaultStatus: Boolean
) {
    /**
     * The printed label uses the CLBC prefix rather than OrderItem, and lists every field in
     * declaration order.
     */
    override fun toString(): String {
        return "CLBCOrderItem(compute=$compute, key=$key, subtitle=$subtitle, text=$text, tips=$tips, title=$title, type=$type, value=$value, defaultStatus=$defaultStatus)"
    }
}
