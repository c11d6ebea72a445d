/*
 * Carries a car's number, brand details, mileage and price range, all optional.
 */
package cn.branonex.violationqueryverycool.model

import com.google.gson.annotations.SerializedName

data class SellValuatedCarInfo(
    @SerializedName("carno") val carNumber: String? = null,
    val brand: String? = null,
    val model: String? = null,
    val type: String? = null,
    val logo: String? = null,
    val miles: Double? = null,
    val maxPrice: String? = null,
    val minPrice: String? = null
)
