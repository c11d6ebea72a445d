/*
 * Holds one car series as Gson parses it from the JSON keys named in each @SerializedName. Every
 * field is nullable, so a key missing from the JSON leaves its field null.
 */
package cn.branonex.baojia.model.car

import com.google.gson.annotations.SerializedName

data class JsonCarSeriesData(
    @SerializedName("AliasName")
    var aliasName: String?,
    @SerializedName("BrandName")
    var brandName: String?,
    @SerializedName("Picture")
    var picture: String?,
    @SerializedName("SerialID")
    var serialID: Long?,
    @SerializedName("Spelling")
    var spelling: String?,
    @SerializedName("CoverPhoto")
    var coverPhoto: String?,
    @SerializedName("DealerPrice")
    var dealerPrice: String?,
    @SerializedName("orderCount")
    var orderCount: Long?,
    @SerializedName("tagurl")
    var tagUrl: String?,
    @SerializedName("FullSpelling")
    var fullSpelling: String?,
    @SerializedName("Level")
    var level: String?
)
