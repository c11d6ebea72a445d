/*
 * One shop entry parsed by Gson, where many JSON keys differ from the property names, such as img,
 * name, id, phone_no and vip_banner.
 */
package com.dratetia.module.ownservice.model

import com.dratetia.module.base.model.ShopServiceModel
import com.google.gson.annotations.SerializedName

data class CLOSShopModel(
        @SerializedName("img")
        val shopImage: String?,
        val address: String?,
        val rating: String?,
        val distance: String?,
        @SerializedName("topServices")
        val serviceTag: List<String>?,
        @SerializedName("name")
        val shopName: String?,
        val services: List<ShopServiceModel>?,
        /**
         * 标签文字
         */
        @SerializedName("tag")
        val shopTag: String?,
        @SerializedName("id")
        val shopId: String?,
        val city: String?,
        val district: String?,
        val cityCode: String?,
        @SerializedName("signStatus")
        val shopState: Int?,
        @SerializedName("phone_no")
        val phone: String?,
        @SerializedName("vip_banner")
        val banner: ShopBanner?
)
