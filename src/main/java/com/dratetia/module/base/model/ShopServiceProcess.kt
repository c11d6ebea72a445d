/*
 * Holds the link, button text and two prices that Gson maps from JSON, and flattens them into a
 * Parcel so it can travel inside ShopServiceModel. Four strings are written and read in one fixed
 * order that both sides must share.
 */
package com.dratetia.module.base.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 办理简介&所需材料
 */
data class ShopServiceProcess(
        /**
         * 链接地址
         */
        val link: String?,
        /**
         * 按钮信息
         */
        val button: String?,
        /**
         * 原价
         */
        @SerializedName("product_money")
        val markedPrice: String?,
        /**
         * 会员价
         */
        @SerializedName("pay_money")
        val sellingPrice: String?
) : Parcelable {
    /**
     * Reads link, button, markedPrice, sellingPrice in the order writeToParcel writes them;
     * swapping two reads gives no error, only swapped values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(link)
        parcel.writeString(button)
        parcel.writeString(markedPrice)
        parcel.writeString(sellingPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * ShopServiceModel reads this type with readParcelable, which finds this CREATOR by name.
     */
    companion object CREATOR : Parcelable.Creator<ShopServiceProcess> {
        override fun createFromParcel(parcel: Parcel): ShopServiceProcess {
            return ShopServiceProcess(parcel)
        }

        override fun newArray(size: Int): Array<ShopServiceProcess?> {
            return arrayOfNulls(size)
        }
    }
}
