/*
 * Holds nullable phone and link strings for customer service contact.
 */
package cn.branonex.clbussinesscommon.model

data class CustomerServiceModel(
        val phone: String?,
        val link: String?
) {
    /**
     * The printed label uses the CLBC prefix.
     */
    override fun toString(): String {
        return "CLBCCustomerServiceModel(phone=$phone, link=$link)"
    }
}
