/*
 * Wraps a parsed city list together with the server_updatetime value, kept as a String.
 */
package cn.branonex.baojia.model.car

import com.google.gson.annotations.SerializedName

data class JsonCityData(
    @SerializedName("list")
    var dataList: List<CityModel>?,
    @SerializedName("server_updatetime")
    var uptime : String?
)
