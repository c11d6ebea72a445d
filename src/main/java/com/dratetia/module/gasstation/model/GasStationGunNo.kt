/*
 * Wraps one nullable gun number so it can be passed through an Android Parcel. It is written as a
 * single string and read back by the Parcel constructor, which CREATOR calls.
 */
package com.dratetia.module.gasstation.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 枪号
 */
data class GasStationGunNo(
        val gunNo: String?
) : Parcelable {
    /**
     * Reads the one string that writeToParcel wrote, so a null gun number comes back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gunNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GasStationGunNo> {
        override fun createFromParcel(parcel: Parcel): GasStationGunNo {
            return GasStationGunNo(parcel)
        }

        override fun newArray(size: Int): Array<GasStationGunNo?> {
            return arrayOfNulls(size)
        }
    }
}
