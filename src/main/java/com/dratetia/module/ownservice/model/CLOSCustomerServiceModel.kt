/*
 * Contact details for customer service; either field may be null.
 */
package com.dratetia.module.ownservice.model

data class CLOSCustomerServiceModel(
    /**
     * 可传：电话
     */
    val phone: String?,
    /**
     * 可传：客服链接。
     */
    val link: String?,
)
