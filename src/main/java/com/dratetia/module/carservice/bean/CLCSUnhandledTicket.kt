/*
 * Records an unhandled ticket for a car with a mutable selection flag, and packs it into an
 * Android Parcel and rebuilds it through CREATOR.
 */
package com.dratetia.module.carservice.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 未处理罚单记录
 */
data class CLCSUnhandledTicket(val carNumber: String, val ticket: String, var isSelected: Boolean = false) : Parcelable {

    /**
     * Reads the fields in the exact order writeToParcel writes them; a null string becomes empty,
     * and selection is true only when the int is 1.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            1 == source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(carNumber)
        dest.writeString(ticket)
        // The Boolean is stored as an int: 1 for selected, 0 otherwise.
        dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CLCSUnhandledTicket> = object : Parcelable.Creator<CLCSUnhandledTicket> {
            override fun createFromParcel(source: Parcel): CLCSUnhandledTicket {
                return CLCSUnhandledTicket(source)
            }

            override fun newArray(size: Int): Array<CLCSUnhandledTicket?> {
                return arrayOfNulls(size)
            }
        }
    }
}
