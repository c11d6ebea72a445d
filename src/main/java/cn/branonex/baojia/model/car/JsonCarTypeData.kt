/*
 * Holds one car series as Gson reads it: alias, brand, series ID and its CarTypeModel list, each
 * nullable.
 */
package cn.branonex.baojia.model.car

import com.google.gson.annotations.SerializedName

data class JsonCarTypeData(
    @SerializedName("AliasName")
    var aliasName: String?,

    @SerializedName("BrandName")
    var brandName: String?,

    @SerializedName("SerialID")
    var serialID: String?,

    @SerializedName("list")
    var carTypeList: List<CarTypeModel>?,
)
