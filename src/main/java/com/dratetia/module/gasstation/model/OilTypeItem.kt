/*
 * Groups fuel grades under one fuel type, and oil_num may be null.
 */
package com.dratetia.module.gasstation.model

data class OilTypeItem(
    val oid_type_id: String?,
    val oil_num: List<OilNum>?,
    val type_name: String?
)
