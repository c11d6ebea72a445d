/*
 * Holds one shop service item as Gson maps it from JSON keys such as name, product_money and
 * pay_money, and carries it between Android components as a Parcel. The Parcel constructor reads
 * fields in the exact order writeToParcel writes them, ten strings first and then the nested
 * ShopServiceProcess and ShopServiceCoupon, so both lists must change together.
 */
package com.dratetia.module.base.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ShopServiceModel(
    /**
     * 项目名称
     */
    @SerializedName("name")
    val serviceName: String?,
    /**
     * 原价
     */
    @SerializedName("product_money")
    val markedPrice: String?,
    /**
     * 会员价
     */
    @SerializedName("pay_money")
    val sellingPrice: String?,

    @SerializedName("order_type")
    val orderType: String?,

    val customer: String?,

    val id: String?,
    /**
     * 二级项目类别
     */
    val pname: String?,
    /**
     * 项目标识
     */
    val sign: String?,
    val logo: String?,
    /**
     * 服务说明
     */
    val desc: String?,

    val process: ShopServiceProcess?,
    val coupon: ShopServiceCoupon?

) : Parcelable {
    /**
     * Each read must match the write at the same position; because the first ten are all strings,
     * a swapped pair would not fail but would put, for example, pay_money into markedPrice.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(ShopServiceProcess::class.java.classLoader),
            parcel.readParcelable(ShopServiceCoupon::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serviceName)
        parcel.writeString(markedPrice)
        parcel.writeString(sellingPrice)
        parcel.writeString(orderType)
        parcel.writeString(customer)
        parcel.writeString(id)
        parcel.writeString(pname)
        parcel.writeString(sign)
        parcel.writeString(logo)
        parcel.writeString(desc)
        // A null process or coupon is written as a null marker, and readParcelable then returns
        // null, so both stay nullable after the round trip.
        parcel.writeParcelable(process, flags)
        parcel.writeParcelable(coupon, flags)
    }

    /**
     * Zero declares that no file descriptors are stored in the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR when rebuilding the object.
     */
    companion object CREATOR : Parcelable.Creator<ShopServiceModel> {
        override fun createFromParcel(parcel: Parcel): ShopServiceModel {
            return ShopServiceModel(parcel)
        }

        override fun newArray(size: Int): Array<ShopServiceModel?> {
            return arrayOfNulls(size)
        }
    }
}
