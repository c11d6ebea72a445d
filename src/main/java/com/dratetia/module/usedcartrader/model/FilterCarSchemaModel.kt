package com.dratetia.module.usedcartrader.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The filters a link opens the car filter page with: brand and series, and the price, age and
 * mileage ranges, each as its title (T) and its request value (V).
 */
data class FilterCarSchemaModel(
    val brand: String?,
    val series: String?,
    val priceT: String?,
    val priceV: String?,
    val ageT: String?,
    val ageV: String?,
    val mileT: String?,
    val mileV: String?
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(), source.readString(), source.readString(), source.readString(),
        source.readString(), source.readString(), source.readString(), source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(brand)
        writeString(series)
        writeString(priceT)
        writeString(priceV)
        writeString(ageT)
        writeString(ageV)
        writeString(mileT)
        writeString(mileV)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FilterCarSchemaModel> {
        override fun createFromParcel(source: Parcel): FilterCarSchemaModel = FilterCarSchemaModel(source)
        override fun newArray(size: Int): Array<FilterCarSchemaModel?> = arrayOfNulls(size)
    }
}
