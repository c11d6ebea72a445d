/*
 * An id and name pair that can be passed through a Parcel; id is always written and read before
 * name, so both ends must keep that order.
 */
package cn.branonex.violationqueryverycool.model

import android.os.Parcel
import android.os.Parcelable

data class InsureType(val id: String, val name: String) : Parcelable {

    /**
     * Null strings from the Parcel become empty strings, so both properties stay non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InsureType> {
        override fun createFromParcel(parcel: Parcel): InsureType {
            return InsureType(parcel)
        }

        override fun newArray(size: Int): Array<InsureType?> {
            return arrayOfNulls(size)
        }
    }

}
