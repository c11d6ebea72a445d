package com.dratetia.module.usedcartrader.model

import android.os.Parcel
import android.os.Parcelable

/** A saved subscription: its id, the page it opens, and the conditions it follows. */
data class SubscribeItemBean(
    var id: String?,
    var url: String?,
    var city: SubscribeKeyValueBean?,
    var brand: SubscribeKeyValueBean?,
    var series: SubscribeKeyValueBean?,
    var price: SubscribeKeyValueBean?,
    var mileage: SubscribeKeyValueBean?,
    var age: SubscribeKeyValueBean?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(SubscribeKeyValueBean::class.java.classLoader),
        parcel.readParcelable(SubscribeKeyValueBean::class.java.classLoader),
        parcel.readParcelable(SubscribeKeyValueBean::class.java.classLoader),
        parcel.readParcelable(SubscribeKeyValueBean::class.java.classLoader),
        parcel.readParcelable(SubscribeKeyValueBean::class.java.classLoader),
        parcel.readParcelable(SubscribeKeyValueBean::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(url)
        for (condition in arrayOf(city, brand, series, price, mileage, age)) {
            parcel.writeParcelable(condition, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SubscribeItemBean> {
        override fun createFromParcel(parcel: Parcel): SubscribeItemBean = SubscribeItemBean(parcel)
        override fun newArray(size: Int): Array<SubscribeItemBean?> = arrayOfNulls(size)
    }
}
