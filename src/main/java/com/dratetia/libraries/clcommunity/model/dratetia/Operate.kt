/*
 * Holds three nullable strings (icon, title, content) that can be written to and rebuilt from an
 * Android Parcel. The secondary constructor must read them in the same order writeToParcel writes
 * them.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class Operate(val icon: String?, val title: String?, val content: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * True only when all three fields are null or empty.
     */
    val isEmpty: Boolean
        get() = TextUtils.isEmpty(icon) && TextUtils.isEmpty(title) && TextUtils.isEmpty(content)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(title)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because the Parcelable contract looks up the creator under that name.
     */
    companion object CREATOR : Parcelable.Creator<Operate> {
        override fun createFromParcel(parcel: Parcel): Operate {
            return Operate(parcel)
        }

        override fun newArray(size: Int): Array<Operate?> {
            return arrayOfNulls(size)
        }
    }

}
