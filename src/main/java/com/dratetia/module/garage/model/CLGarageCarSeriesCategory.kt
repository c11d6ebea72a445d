/*
 * Gson mapping of one car series entry, with its image taken from the JSON pic2 field.
 */
package com.dratetia.module.garage.model

import com.google.gson.annotations.SerializedName

data class CLGarageCarSeriesCategory(
    @SerializedName("category_id") val seriesId: String?,
    @SerializedName("category_name") val seriesName: String?,
    @SerializedName("pic2") val seriesImage: String?
)
