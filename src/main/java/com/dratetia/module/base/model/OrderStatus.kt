/*
 * Gson-mapped order status, where the JSON "id" key fills statusCode.
 */
package com.dratetia.module.base.model

import com.google.gson.annotations.SerializedName

data class OrderStatus(
    val name: String?,
    val desc: String?,
    @SerializedName("id")
    val statusCode: Int
)
