/*
 * Carries a tag's id, name and link as a Parcelable value. It writes the three nullable strings in
 * a fixed order and reads them back in that same order.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

import android.os.Parcel
import android.os.Parcelable

data class TagWrapper(val id: String?, val name: String?, val link: String?) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them, so reordering either side would
     * swap the values.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up.
     */
    companion object CREATOR : Parcelable.Creator<TagWrapper> {
        override fun createFromParcel(parcel: Parcel): TagWrapper {
            return TagWrapper(parcel)
        }

        override fun newArray(size: Int): Array<TagWrapper?> {
            return arrayOfNulls(size)
        }
    }

}
