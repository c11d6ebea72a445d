/*
 * Groups the oil entries of one oil type with its type name and parcels them. Each
 * GasStationOilInfo is nested through its own CREATOR, and the reads in the Parcel constructor
 * mirror the writes in writeToParcel.
 */
package com.dratetia.module.gasstation.model

import android.os.Parcel
import android.os.Parcelable

data class GasStationOilPrice(
        val oilInfo: List<GasStationOilInfo>?,
        val oilType: Int,
        val typeName: String?
) : Parcelable {

    /**
     * Field order must match writeToParcel: the list first, then oilType, then typeName.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(GasStationOilInfo.CREATOR),
            parcel.readInt(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(oilInfo)
        parcel.writeInt(oilType)
        parcel.writeString(typeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GasStationOilPrice> {
        override fun createFromParcel(parcel: Parcel): GasStationOilPrice {
            return GasStationOilPrice(parcel)
        }

        override fun newArray(size: Int): Array<GasStationOilPrice?> {
            return arrayOfNulls(size)
        }
    }
}
