package com.dratetia.module.usedcartrader.model

import android.os.Parcel
import android.os.Parcelable

/** One condition of a subscription: the text shown and the value sent (a range such as "0-"). */
data class SubscribeKeyValueBean(
    var text: String?,
    var value: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(value)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SubscribeKeyValueBean> {
        override fun createFromParcel(parcel: Parcel): SubscribeKeyValueBean = SubscribeKeyValueBean(parcel)
        override fun newArray(size: Int): Array<SubscribeKeyValueBean?> = arrayOfNulls(size)
    }
}
