/*
 * Coupon of three nullable strings, made Parcelable so it can be passed in an Android Intent or
 * Bundle.
 */
package com.dratetia.module.base.model

import android.os.Parcel
import android.os.Parcelable

data class ShopServiceCoupon(
    val down: String?,
    val real_money: String?,
    val text: String?
) : Parcelable {

    /**
     * Reads in the same order that writeToParcel writes (down, real_money, text), and changing
     * only one side would swap the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(down)
        parcel.writeString(real_money)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that the Android framework finds it when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<ShopServiceCoupon> {
        override fun createFromParcel(parcel: Parcel): ShopServiceCoupon {
            return ShopServiceCoupon(parcel)
        }

        override fun newArray(size: Int): Array<ShopServiceCoupon?> {
            return arrayOfNulls(size)
        }
    }
}
