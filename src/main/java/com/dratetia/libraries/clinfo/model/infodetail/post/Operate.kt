/*
 * Carries a nullable icon, title and content so they can be written to an Android Parcel and
 * rebuilt from it.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class Operate(
        val icon: String?,
        val title: String?,
        val content: String?
) : Parcelable {

    /**
     * Reads the strings in the same order writeToParcel writes them, so changing either order
     * would swap fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * True only when all three are null or empty, so Operate(null, "", null) is empty but
     * Operate(null, "x", null) is not.
     */
    fun isEmpty(): Boolean {
        return TextUtils.isEmpty(icon) && TextUtils.isEmpty(title) && TextUtils.isEmpty(content)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(title)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object by the name CREATOR when it rebuilds an Operate from a Parcel.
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
