/*
 * Gson maps a JSON car brand entry onto this class, renaming keys such as "category_id" to brandId
 * and nesting its "sub" product lines.
 */
package com.dratetia.module.garage.model

import com.google.gson.annotations.SerializedName

data class CLGarageCarBrandCategory(
        @SerializedName("category_id")
        val brandId: String?,
        @SerializedName("category_name")
        val brandName: String?,
        @SerializedName("logo")
        val brandLogo: String?,
        @SerializedName("sub")
        val productLines: List<CLGarageCarProductLineCategory>?,
        @SerializedName("code")
        val indexCode: String?
)
