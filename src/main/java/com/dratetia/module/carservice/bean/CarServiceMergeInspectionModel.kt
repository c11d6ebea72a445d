/*
 * Gson-mapped pair of string fields, read from the JSON keys "has_car_number" and "no_car_number".
 */
package com.dratetia.module.carservice.bean

import com.google.gson.annotations.SerializedName

data class CarServiceMergeInspectionModel(
    @SerializedName("has_car_number") val hasCarNumber: String,
    @SerializedName("no_car_number") var noCarNumber: String,
)
