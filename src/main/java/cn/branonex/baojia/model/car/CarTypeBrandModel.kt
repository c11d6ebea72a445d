/*
 * Carries one brand for the car-type picker: Gson reads name, spelling, photo and id from the
 * capitalized JSON keys, while group is transient, so Gson skips it and it holds only what code
 * assigns.
 */
package cn.branonex.baojia.model.car

import com.google.gson.annotations.SerializedName

/**
 * 车型选择-品牌
 */
data class CarTypeBrandModel(
        @Transient var group: String?,//组名
        @SerializedName("Name")
        var name: String?,//品牌名称
        @SerializedName("Spelling")
        var spelling: String?,//品牌拼音
        @SerializedName("CoverPhoto")
        var photo: String?,//品牌logo
        @SerializedName("MasterID")
        var id: String?//品牌id
) {
    override fun toString(): String {
        return "CarTypeBrandModel(group=$group, name=$name, spelling=$spelling, photo=$photo, id=$id)"
    }
}
