/*
 * Groups a nullable list of CLCSTicketBoob entries with a nullable jump URL.
 */
package com.dratetia.module.carservice.bean

data class CLCSTicketBoobBase(
        val list: List<CLCSTicketBoob>?,
        val jump_url: String?
)
