/*
 * One tracking entry: a description and its time as a nullable Long.
 */
package com.dratetia.module.maintain.model

data class OrderExpressModel(
        val desc: String?,
        val time: Long?
)
