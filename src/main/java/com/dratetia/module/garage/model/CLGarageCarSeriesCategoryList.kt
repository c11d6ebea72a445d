/*
 * Gson mapping of a brand category list together with the server update time.
 */
package com.dratetia.module.garage.model

import com.google.gson.annotations.SerializedName

data class CLGarageCarSeriesCategoryList(
    val list: List<CLGarageCarBrandCategory>?,
    @SerializedName("server_updatetime") val updateTime: Long?
)
