/*
 * Gson mapping of one product line category and its series list, read from the JSON keys
 * category_id, category_name and sub.
 */
package com.dratetia.module.garage.model

import com.google.gson.annotations.SerializedName

data class CLGarageCarProductLineCategory(
    @SerializedName("category_id") val productLineId: String?,
    @SerializedName("category_name") val productLineName: String?,
    @SerializedName("sub") val carSeriesList: List<CLGarageCarSeriesCategory>?
)
