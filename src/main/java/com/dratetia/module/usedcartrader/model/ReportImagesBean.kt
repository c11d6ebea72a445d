package com.dratetia.module.usedcartrader.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One image of the car's inspection report: the part it shows, its address and a description.
 * Parcel order is part, url, desc.
 */
data class ReportImagesBean(
    var part: String?,
    var url: String?,
    var desc: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(part)
        parcel.writeString(url)
        parcel.writeString(desc)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ReportImagesBean> {
        override fun createFromParcel(parcel: Parcel): ReportImagesBean = ReportImagesBean(parcel)
        override fun newArray(size: Int): Array<ReportImagesBean?> = arrayOfNulls(size)
    }
}
