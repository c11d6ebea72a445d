/*
 * Wraps an order's car model name, read from the JSON key name.
 */
package com.dratetia.module.maintain.model

import com.google.gson.annotations.SerializedName

data class OrderCarInfoModel(@SerializedName("name") val carModelName: String?)
