/*
 * Parcelable model for a tappable tip link holding five nullable strings, which are flattened and
 * rebuilt by writing and reading them in one fixed order.
 */
package cn.branonex.violationqueryverycool.model

import android.os.Parcel
import android.os.Parcelable

data class StationTipLink(
    val title: String?,
    val titleColor: String?,
    val callbackTag: String?,
    val enableClick: String?,
    val btnFont: String?
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * The write order must mirror the Parcel constructor's reads: title, titleColor, callbackTag,
     * enableClick, then btnFont.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(titleColor)
        parcel.writeString(callbackTag)
        parcel.writeString(enableClick)
        parcel.writeString(btnFont)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StationTipLink> {
        override fun createFromParcel(parcel: Parcel): StationTipLink {
            return StationTipLink(parcel)
        }

        /**
         * Supplies an array of nulls for the platform to fill when unparceling lists.
         */
        override fun newArray(size: Int): Array<StationTipLink?> {
            return arrayOfNulls(size)
        }
    }

}
