/*
 * Gson fills dataList from the JSON "data" key; the class also extends ActionResponse.
 */
package com.dratetia.module.usedcartrader.model

import com.google.gson.annotations.SerializedName

data class JsonHotCityData(
    @SerializedName(value = "data")
    var dataList: List<CityModel>?
) : ActionResponse() {}
