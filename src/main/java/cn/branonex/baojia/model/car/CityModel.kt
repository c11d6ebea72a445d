/*
 * Holds one city parsed by Gson from the JSON keys named in each @SerializedName. group is
 * @Transient, so Gson neither reads nor writes it.
 */
package cn.branonex.baojia.model.car

import com.google.gson.annotations.SerializedName

data class CityModel(
    @Transient
    var group : String? = null,
    @SerializedName("id")
    var id : String? = null,
    @SerializedName("city_code")
    var cityCode : String?,
    @SerializedName("name")
    var cityName : String?,
    @SerializedName("py")
    var py : String?
)
