/*
 * Gson-mapped shop detail record. Several JSON keys are renamed, for example signStatus into
 * shopState, photoUrl into shopImageList and vip_banner into a ShopBanner.
 */
package com.dratetia.module.base.model

import com.dratetia.module.ownservice.model.ShopBanner
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key absent from the JSON leaves null. Services maps a string key
 * to a list of ShopServiceModel entries, and lat and lng arrive as strings.
 */
data class ShopDetailModel(
    @SerializedName("phone_no")
    val phone: String?,
    val telephone: String?,
    @SerializedName("img")
    val shopImage: String?,
    val address: String?,
    val rating: String?,
    val distance: String?,
    @SerializedName("topServices")
    val serviceTag: List<String>?,
    @SerializedName("name")
    val shopName: String?,
    val services: Map<String, List<ShopServiceModel>>?,
    @SerializedName("tag")
    val shopTag: String?,
    @SerializedName("id")
    val shopId: String?,
    val openTime: String?,
    @SerializedName("signStatus")
    val shopState: Int?,
    @SerializedName("photoUrl")
    val shopImageList: List<String>?,
    @SerializedName("order_num")
    val salesVolume: String?,
    val lat: String?,
    val lng: String?,
    val city: String?,
    val distinct: String?,
    @SerializedName("vip_banner")
    val banner: ShopBanner?
)
