/*
 * Holds one garage car entry as Gson reads it from JSON; each @SerializedName key fills its
 * property, and every field is nullable, so a missing key leaves null.
 */
package com.dratetia.module.garage.model

import com.google.gson.annotations.SerializedName

/**
 * Keys and names cross here: "model_id" fills seriesId while "car_id" fills modelId; both date
 * fields arrive as Long, and mileage uses its own name as key.
 */
data class CLGarageCarListItemModel(
        @SerializedName("garageId")
        val id: String?,
        @SerializedName("carno")
        val carNumber: String?,
        @SerializedName("cartype")
        val carNumberType: String?,
        @SerializedName("model_id")
        val seriesId: String?,
        @SerializedName("car_id")
        val modelId: String?,
        @SerializedName("car_name")
        val modelName: String?,
        @SerializedName("ecode")
        val engineNumber: String?,
        @SerializedName("vcode")
        val vin: String?,
        @SerializedName("regcertcode")
        val vehicleRegisterCertificateNumber: String?,
        @SerializedName("inspection_regist_time")
        val vehicleLicenseRegisterDate: Long?,
        @SerializedName("order_time")
        val orderTime: Long?,
        @SerializedName("is_top")
        val sortPriority: Int?,
        @SerializedName("description")
        val remark: String?,
        val mileage: String?
)
