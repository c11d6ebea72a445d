/*
 * Extends BaseResponse with a list of cities read from the JSON key data.
 */
package cn.branonex.baojia.model.car

import cn.branonex.baojia.model.BaseResponse
import com.google.gson.annotations.SerializedName

data class JsonHotCityData(
    @SerializedName("data")var dataList : List<CityModel>?
) : BaseResponse()
