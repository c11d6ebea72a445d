/*
 * Holds one oil grade's prices and gun numbers and flattens them into a Parcel field by field. The
 * Parcel constructor must read the fields in exactly the order writeToParcel writes them, or every
 * later value is misread. Gun numbers are nested as GasStationGunNo entries.
 */
package com.dratetia.module.gasstation.model

import android.os.Parcel
import android.os.Parcelable

data class GasStationOilInfo(
        val checked: Boolean,
        val down: Double,
        val gunNos: List<GasStationGunNo>?,
        val oilName: String?,
        val oilNo: Int,
        val oilType: Int,
        val priceGun: String?,
        val priceOfficial: String?,
        val priceYfq: String?
) : Parcelable {
    /**
     * Reads the fields in writeToParcel order: the checked byte, down, the gun list, oilName, two
     * ints, then the three price strings.
     */
    constructor(parcel: Parcel) : this(
            parcel.readByte() != 0.toByte(),
            parcel.readDouble(),
            parcel.createTypedArrayList(GasStationGunNo.CREATOR),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stores checked as a byte, 1 for true and 0 for false; reading treats any non-zero byte
        // as true.
        parcel.writeByte(if (checked) 1 else 0)
        parcel.writeDouble(down)
        // A null list is written so that createTypedArrayList reads it back as null.
        parcel.writeTypedList(gunNos)
        parcel.writeString(oilName)
        parcel.writeInt(oilNo)
        parcel.writeInt(oilType)
        parcel.writeString(priceGun)
        parcel.writeString(priceOfficial)
        parcel.writeString(priceYfq)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GasStationOilInfo> {
        override fun createFromParcel(parcel: Parcel): GasStationOilInfo {
            return GasStationOilInfo(parcel)
        }

        override fun newArray(size: Int): Array<GasStationOilInfo?> {
            return arrayOfNulls(size)
        }
    }
}
