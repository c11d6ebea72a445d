/*
 * Holds a hot car entry mapped by Gson. The Kotlin constructor gives the String fields empty
 * defaults, while carInfo may be null.
 */
package cn.branonex.baojia.model.car

import com.google.gson.annotations.SerializedName

data class MainHotCarModel(
    @SerializedName("link")
    val link : String = "",
    @SerializedName("city_code")
    val cityCode : String = "",
    @SerializedName("title")
    val title : String = "",
    @SerializedName("carInfo")
    val carInfo : CarInfoModel?
)
